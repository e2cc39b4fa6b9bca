/*
 * Shows notifications as home feed rows. A Row carries a NotificationItem and binds it into a
 * NotificationRow holder; it opens the notification on a tap and shows a detail dialog on a long
 * press. Its two comparison methods let the feed's diff tell whether two rows are the same
 * notification and whether their contents match.
 */
package app.analytics;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;

import bitpit.launcher.R;
import bitpit.launcher.dialog.DialogManager;

/** The plain notification rows of the home feed. */
public final class NotificationAdapter {
    public static final class NotificationRow extends ContentAdapter.ItemHolder {
        public final TextView headerView;
        public final TextView titleView;
        public final AppCompatTextView bodyView;
        public final View subtextContainer;
        public final TextView subtextView;

        public NotificationRow(View view) {
            super(view);
            headerView = view.findViewById(R.id.header_view);
            titleView = view.findViewById(R.id.title_view);
            bodyView = view.findViewById(R.id.body_view);
            subtextContainer = view.findViewById(R.id.subtext_container);
            subtextView = view.findViewById(R.id.subtext_view);
        }
    }

    /** A notification as one row: a tap opens it, a long press shows its dialog. */
    public static final class Row extends Content {
        public final NotificationItem item;

        public Row(DialogConfig config, NotificationItem item) {
            super(config, ContentAdapter.NOTIFICATION);
            this.item = item;
        }

        @Override
        public void bindView(ContentAdapter.ItemHolder holder) {
            // The holder must be a NotificationRow. The feed has to create that holder for the
            // NOTIFICATION type, or this cast throws.
            item.bindContent(new ContentBinding(item.getContent().name), (NotificationRow) holder);
        }

        @Override
        public void onClick(ContentAdapter.ItemHolder holder, View view) {
            item.openIntent(config, view);
        }

        @Override
        public boolean onLongClick(ContentAdapter.ItemHolder holder, View view) {
            DialogOwner owner = new DialogOwner(new DialogHost(config));
            DialogManager.show(config.dialogManager, true, false, builder -> builder
                    .title(item.getContent().name)
                    .message(item.getContent().text)
                    .positiveButton(R.string.button_okay)
                    .neutralButton(R.string.button_more, new NeutralButtonHandler(owner)), 3);
            // Returning true consumes the long press, so no click follows.
            return true;
        }

        @Override
        public boolean isItemSame(Content other) {
            // The type check comes first, so rows of other types never match.
            return other instanceof Row && item.isDuplicateOf(((Row) other).item);
        }

        @Override
        public boolean areContentsTheSame(Content other) {
            // This casts without a check, relying on being called only for pairs that isItemSame
            // has already matched.
            return item.isSameNotification(((Row) other).item);
        }
    }
}
