/*
 * Shows the home feed's rows in a RecyclerView and picks the layout and holder from each row's
 * view type. New lists go through submit, which diffs them against the current rows using the
 * rows' own comparison methods and tells the list only what changed. Binding stores the row in its
 * holder, so the holder's click and long-click listeners always forward to the row currently bound
 * there.
 */
package app.analytics;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.chip.ChipGroup;

import java.util.ArrayList;
import java.util.List;

import bitpit.launcher.R;

/** The home feed's adapter: one holder per row, chosen by the row's view type. */
public final class ContentAdapter extends RecyclerView.Adapter<ContentAdapter.ItemHolder> {
    /**
     * These are the view types onCreateViewHolder handles by name; any other view type falls back
     * to the reply layout.
     */
    public static final int PROMPT = 1, APP = 2, NOTIFICATION = 4, WIDGET_GROUP = 21;
    public final List<Content> items = new ArrayList<>();

    /** Replaces the rows, telling the list only what changed. */
    public void submit(List<Content> rows) {
        List<Content> old = new ArrayList<>(items);
        DiffUtil.DiffResult diff = DiffUtil.calculateDiff(new DiffUtil.Callback() {
            @Override public int getOldListSize() { return old.size(); }
            @Override public int getNewListSize() { return rows.size(); }
            @Override public boolean areItemsTheSame(int o, int n) { return old.get(o).isItemSame(rows.get(n)); }
            @Override public boolean areContentsTheSame(int o, int n) {
                // Rows of different classes never count as unchanged; for rows of the same class,
                // the old row's areContentsTheSame decides. For example, two rows of one class and
                // type are by default both the same item and unchanged, so the list neither moves
                // nor rebinds them.
                return old.get(o).getClass() == rows.get(n).getClass() && old.get(o).areContentsTheSame(rows.get(n));
            }
        });
        // The adapter must hold the new rows before dispatching, because RecyclerView reads the
        // item count and view types while it processes the updates.
        items.clear();
        items.addAll(rows);
        diff.dispatchUpdatesTo(this);
    }

    @Override public int getItemCount() { return items.size(); }

    /**
     * The view type comes from the row's mutable viewType field, not from the type it was built
     * with, so a row can change its layout.
     */
    @Override public int getItemViewType(int position) { return items.get(position).viewType; }

    @NonNull
    @Override
    public ItemHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        switch (viewType) {
            case PROMPT: return new PromptHolder(inflater.inflate(R.layout.item_prompt, parent, false));
            case APP: return new AppHolder(inflater.inflate(R.layout.item_app, parent, false));
            // Notification rows use a holder declared in NotificationAdapter.
            case NOTIFICATION: return new NotificationAdapter.NotificationRow(inflater.inflate(R.layout.item_notification, parent, false));
            case WIDGET_GROUP: return new WidgetHolder(inflater.inflate(R.layout.item_widget_group, parent, false));
            // Any view type without its own case gets the reply layout and holder.
            default: return new ReplyViewHolder(inflater.inflate(R.layout.item_reply, parent, false));
        }
    }

    @Override
    public void onBindViewHolder(@NonNull ItemHolder holder, int position) {
        // The row is set first so that bindView and later taps see this row, even though the
        // holder may have shown another row before.
        holder.content = items.get(position);
        ItemState state = holder.content.getItemState();
        // Only rows that have an item state set a content description.
        if (state != null) holder.rootView.setContentDescription(state.getLabel());
        holder.content.bindView(holder);
    }

    /**
     * A holder for one row; subclasses look up their layout's views once, when the holder is
     * created.
     */
    public static class ItemHolder extends RecyclerView.ViewHolder {
        public final View rootView;
        public Content content;

        public ItemHolder(View view) {
            super(view);
            rootView = view;
            // The listeners read the content field at tap time, so they always act on the row
            // bound last.
            view.setOnClickListener(v -> content.onClick(this, v));
            view.setOnLongClickListener(v -> content.onLongClick(this, v));
        }
    }

    public static final class ReplyViewHolder extends ItemHolder {
        public final TextView titleView;
        public final ImageView iconView;
        public final ImageView avatarView;
        public final ImageView badgeView;
        public final PrecomputedTexts.FutureTextView textView;
        public final ImageView secondIconView;
        public final ChipGroup chipGroup;

        public ReplyViewHolder(View view) {
            super(view);
            titleView = view.findViewById(R.id.title_view);
            iconView = view.findViewById(R.id.icon_view);
            avatarView = view.findViewById(R.id.avatar_view);
            badgeView = view.findViewById(R.id.badge_view);
            textView = view.findViewById(R.id.text_view);
            secondIconView = view.findViewById(R.id.second_icon_view);
            chipGroup = view.findViewById(R.id.chip_group);
        }
    }

    /**
     * Its message view is the layout's title_view.
     */
    public static final class PromptHolder extends ItemHolder {
        public final TextView messageView;
        public final ImageView iconView;
        public final Button button;

        public PromptHolder(View view) {
            super(view);
            messageView = view.findViewById(R.id.title_view);
            iconView = view.findViewById(R.id.icon_view);
            button = view.findViewById(R.id.button);
        }
    }

    public static final class AppHolder extends ItemHolder {
        public final TextView labelView;
        public final ImageView iconView;

        public AppHolder(View view) {
            super(view);
            labelView = view.findViewById(R.id.label_view);
            iconView = view.findViewById(R.id.icon_view);
        }
    }
}
