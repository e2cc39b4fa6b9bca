/*
 * Shows one notification as a list row with a title, an icon or avatar, a line of text, a badge
 * and a row of chips for actions and smart replies. bindView reads per-notification state cached
 * in the notification's holderRef and refreshes its colors and icon tint when the theme changes.
 * It then fills the row's views and resizes and rebinds the chip group. Taps open the
 * notification's intent and then notify the reply action. notifyItemRangeChanged tries a dismiss
 * and otherwise redraws one adapter row. The comparison methods match rows by notification
 * identity and compare their contents only by collection sizes.
 */
package app.analytics;

import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import bitpit.launcher.R;
import bitpit.launcher.core.LauncherApplication;

import com.google.android.material.chip.Chip;

import java.util.Objects;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public final class SmartReplyItem extends Content implements ItemChangeCallback {

    /**
     * When true and the cached state has a group, bindView leaves the first action out of the chip
     * row.
     */
    public final boolean expanded;
    /**
     * When true, onClick returns before opening anything.
     */
    public final boolean readOnly;

    public final NotificationItem notificationItem;
    public final RowState rowState;

    public final ReplyContents contents;

    public SmartReplyItem(
            DialogConfig ctx,
            NotificationItem item,
            RowState rowState,
            ReplyContents contents,
            boolean readOnly,
            boolean expanded
    ) {
        super(ctx, 5, ItemIds.nextId());
        this.notificationItem = item;
        this.rowState = rowState;
        this.contents = contents;
        this.readOnly = readOnly;
        this.expanded = expanded;
        // Dismissible notifications get view type 3 and all others get 0.
        this.viewType = item.isDismissible ? 3 : 0;
    }

    // region Item actions

    @Override public final void onClick(ContentAdapter.ItemHolder holder, View view) {
        if (readOnly) {
            return;
        }
        // The reply action is notified only when openIntent returns true and getReplyAction is
        // non-null; otherwise the tap has no further effect.
        if (notificationItem.openIntent(config, view)) {
            var replyAction = config.holder.getReplyAction();
            if (replyAction != null) {
                config.itemCallbacks.notifyItemRangeChanged(config, replyAction.dismissable, this);
            }
        }
    }

    @Override public final boolean onLongClick(ContentAdapter.ItemHolder holder, View view) {
        if (FeatureFlags.longClickEnabled) {
            boolean longClickAllowed = LauncherApplication.longClickAllowed;
        }
        // long clicks are never consumed
        return false;
    }

    // endregion

    // region Internal Actions

    @Override
    public final void notifyItemRangeChanged(int i, int i2) {
        // A refresh happens only when dismiss returns false. It redraws exactly one item at
        // position i, and the null payload asks for a full rebind rather than a partial one.
        if (!notificationItem.dismiss(config, false)) {
            var replyAction = config.holder.getReplyAction();
            if (replyAction != null) {
                RecyclerView.Adapter<?> adapter = replyAction.adapter;
                if (adapter != null) {
                    adapter.notifyItemRangeChanged(i, 1, null);
                }
            }
        }
    }

    // endregion

    // region Bind

    @Override public void bindView(ContentAdapter.ItemHolder holder) {
        final var item = notificationItem;
        final var ctx = config;
        final var vh = (ContentAdapter.ReplyViewHolder) holder;
        final var expanded = this.expanded;

        // The cached state must exist before binding, because a cleared reference throws
        // IllegalArgumentException.
        final var state = item.holderRef.get();
        if (state == null) {
            throw new IllegalArgumentException("Failed requirement.".toString());
        }

        final var context = vh.rootView.getContext();

        // update theme
        if (!Objects.equals(state.darkTheme, ThemeHelper.Companion.isDarkTheme(context))) {
            final var darkTheme = ThemeHelper.Companion.isDarkTheme(context);

            state.darkTheme = darkTheme;
            state.contentColor = item.resolveAccent(darkTheme);

            if (darkTheme) {
                final int dark = ColorResolver.resolve(item.context,
                        R.color.background_secondary_dark);
                state.backgroundColor = ColorStateList.valueOf(dark);
            } else {
                // The light theme reuses the stroke color as the chip background.
                state.backgroundColor = state.strokeColor;
            }

            // update icon color
            if (state.icon != null) {
                // mutate() keeps the tint from spreading to other drawables that share this icon's
                // state. The tinted wrapper replaces the cached icon, so later binds reuse it.
                final var icon = state.icon.mutate();
                final var iconDrawable = ViewUtils.wrapDrawable(icon);
                iconDrawable.setTintList(null);
                iconDrawable.setTint(state.contentColor);
                state.icon = iconDrawable;
            }
        }

        final CharSequence title = state.title;
        final CharSequence newTitle = item.getContent().title;
        final Drawable firstIcon = state.icon;

        // XOR with true negates the test, so this is true only for a non-null, non-empty cached
        // title.
        boolean hasTitle = (title == null || title.length() == 0) ^ true;

        TextView titleView = vh.titleView;
        // The cached title wins over the content title, and the view is hidden only when both are
        // null or empty.
        if (hasTitle || !(newTitle == null || newTitle.length() == 0)) {

            titleView.setVisibility(View.VISIBLE);
            titleView.setText(hasTitle ? title : newTitle);
        } else {
            titleView.setVisibility(View.GONE);
        }

        item.lastUpdated = System.currentTimeMillis();

        // An avatar takes precedence, so the icon shows only when there is no avatar and the icon
        // is non-null.
        var showIcon = state.avatar == null && firstIcon != null;

        ImageView firstIconView = vh.iconView;
        if (showIcon) {
            firstIconView.setVisibility(View.VISIBLE);
            firstIconView.setImageDrawable(firstIcon);
        } else {
            firstIconView.setVisibility(View.GONE);
        }

        Drawable avatar = state.avatar;
        Drawable badge = state.badge;
        CharSequence rowText = state.subtext;

        var avatarPresent = avatar != null;
        var badgePresent = badge != null;
        // subtext is dereferenced directly, so it must be non-null (possibly empty).
        var rowTextPresent = rowText.length() > 0;

        final ImageView avatarView = vh.avatarView;
        if (avatarPresent) {

            avatarView.setVisibility(View.VISIBLE);
            avatarView.setImageDrawable(avatar);
        } else {
            avatarView.setVisibility(View.GONE);
        }

        // hide badge view
        vh.badgeView.setVisibility(View.GONE);

        final var textView = vh.textView;
        if (rowTextPresent) {
            textView.setVisibility(View.VISIBLE);

            // use precomputed text
            PrecomputedTexts.Params params = textView.getTextMetricsParamsCompat();
            // The text is measured on a background thread, and setTextFuture applies the result to
            // the view when it is needed.
            PrecomputedTexts.MeasureTask task = new PrecomputedTexts.MeasureTask(params, rowText);

            Executor executor;
            // The shared executor is created lazily under LOCK, so concurrent binds create only
            // one pool. Its single thread runs measure tasks in submission order.
            synchronized (PrecomputedTexts.LOCK) {
                if (PrecomputedTexts.executor == null) {
                    PrecomputedTexts.executor = Executors.newFixedThreadPool(1);
                }
                executor = PrecomputedTexts.executor;
            }
            executor.execute(task);
            textView.setTextFuture(task);
        } else {
            textView.setVisibility(View.GONE);
        }

        ImageView secondIcon = vh.secondIconView;
        if (badgePresent) {
            secondIcon.setVisibility(View.VISIBLE);
            secondIcon.setImageDrawable(badge);
        } else {
            secondIcon.setVisibility(View.GONE);
        }

        var actions = state.actions;
        var group = state.group;

        // Example: 3 actions, a group with 2 replies and expanded true give skipFirst 1 and
        // buttonActions 2, so childCount is 4.
        var skipFirst = (group != null && expanded) ? 1 : 0;
        var buttonActions = actions.size() - skipFirst;

        var replyRow = vh.chipGroup;

        var replies = (group != null ? group.replies : null);
        var childCount = buttonActions + (replies != null ? replies.size() : 0);

        var replyCount = replyRow.getChildCount();
        var viewsDiff = childCount - replyCount;
        // Existing chips are reused and rebound below, so only the difference is added at the end
        // or trimmed from the end. For example, 6 chips with childCount 4 calls removeViews(4, 2).
        if (viewsDiff != 0) {
            if (viewsDiff > 0) {
                for (int j = 0; j < viewsDiff; j++) {
                    var v = new Chip(context, null);
                    // New chips take the configured font family, because rebinding below does not
                    // set the typeface.
                    v.setTypeface(ctx.fontStyles.family.getTypeface(true, true));
                    replyRow.addView(v);
                }
            } else {
                replyRow.removeViews(childCount, -viewsDiff);
            }
        }

        var chipCount = replyRow.getChildCount();

        // Indexes below buttonActions map to actions offset by skipFirst. Higher indexes map to
        // replies at i - buttonActions. Those indexes only exist when replies were counted, so
        // replies is non-null there.
        for (int i = 0; i < chipCount; i++) {
            boolean isAction = i < buttonActions;
            if (isAction) {
                NotificationAction action = actions.get(i + skipFirst);
                View child = ViewUtils.getChild(replyRow, i);

                Chip chip = (Chip) child;
                CharSequence subtext = action.subtext;
                chip.setText(subtext);
                // The tag holds the action itself, while reply chips hold their text.
                chip.setTag(action);
                chip.setChipIcon(action.icon);
                // Action chips have no outline and use the state's accent text color and
                // background.
                chip.setChipStrokeWidth(0.0F);
                chip.setTextColor(state.contentColor);

                chip.setChipBackgroundColor(state.backgroundColor);

                // set chip click listener
                chip.setOnClickListener(new ActionClickListener(item, action, state, ctx));
            } else {

                // Reply chips are outlined and take their text and background colors from theme
                // attributes rather than from the cached state.
                ColorStateList primary = ColorStateList.valueOf(AndroidUtilsKt.getThemeColor(replyRow.getContext(),
                        R.attr.backgroundColor, null, false, 6));
                var chipStrokeWidth = AndroidUtilsKt.getDimension(item.context,
                        R.dimen.notification_reply_chip_stroke_width);

                CharSequence text = replies.get(i - buttonActions);

                View child = ViewUtils.getChild(replyRow, i);
                Chip chip2 = (Chip) child;
                chip2.setText(text);
                chip2.setTag(text);
                chip2.setChipIcon(null);
                chip2.setChipStrokeWidth(chipStrokeWidth);
                chip2.setTextColor(AndroidUtilsKt.getThemeColor(replyRow.getContext(),
                        R.attr.onBackgroundSecondaryColor, null, false, 6));

                chip2.setChipBackgroundColor(primary);

                // set chip reply listener
                chip2.setOnClickListener(new ReplyClickListener(chip2, text, chipStrokeWidth, replyRow,
                        primary, ctx, group));
            }
        }
    }

    // endregion

    // region Compare

    @Override public final boolean isItemSame(Content other) {
        // Rows are the same item when their notifications are duplicates, regardless of the id
        // each row got in the constructor.
        if (this == other) {
            return true;
        }
        if (!(other instanceof SmartReplyItem)) {
            return false;
        }
        return notificationItem.isDuplicateOf(((SmartReplyItem) other).notificationItem);
    }

    @Override public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof SmartReplyItem)) {
            return false;
        }
        // Equality also requires Content's own equality before comparing the notifications.
        if (!super.equals(other)) {
            return false;
        }
        return Objects.equals(notificationItem, ((SmartReplyItem) other)
                .notificationItem);
    }

    @Override public int hashCode() {
        int hash = super.hashCode() * 31;
        // The hash adds keyHash, so notifications that compare equal need the same keyHash for
        // equal rows to hash alike.
        return hash + notificationItem.keyHash;
    }

    @Override public ReplyContents getContents() {
        return contents;
    }

    @Override public boolean areContentsTheSame(Content other) {
        if (!(other instanceof SmartReplyItem)) {
            // Comparing contents with any other Content type is a precondition failure and throws.
            throw new IllegalArgumentException("Failed requirement.".toString());
        }
        final var item = notificationItem;
        final var item2 = ((SmartReplyItem) other).notificationItem;

        if (!item.isSameNotification(item2)) {
            return false;
        }

        final var extras1 = item.settings;
        final var extras2 = item2.settings;

        // Only the sizes of these collections are compared, not their entries. For example, two
        // different two-element chipState lists still count as the same.
        var categoryCountSame = extras1.conversationCategories.size() == extras2.conversationCategories.size();

        var chipStateLen = extras1.chipState.size();
        var chipStateLen2 = extras2.chipState.size();

        var chipStateCountSame = chipStateLen == chipStateLen2;

        return categoryCountSame && chipStateCountSame;
    }

    // endregion
}
