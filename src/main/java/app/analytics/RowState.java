/*
 * Builds everything a notification row draws from one NotificationItem, all in the constructor.
 * That covers a tinted stroke and background from the accent, the icons loaded from the
 * notification, the title and subtext, and each action wrapped as NotificationAction. The first
 * action with remote inputs becomes the reply group and is moved to the front of the actions. Its
 * suggested replies are that input's choices followed by the conversation categories of the item's
 * settings.
 */
package app.analytics;

import android.app.Notification;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** The state of a notification's row: colours, icons, texts, actions and its reply group. */
public final class RowState {
    /** The theme the colours were made for, dark or not; null before the first bind. */
    public Boolean darkTheme;
    public int contentColor;
    public ColorStateList strokeColor;
    public ColorStateList backgroundColor;
    public Drawable icon;
    public Drawable avatar;
    public Drawable badge;
    public CharSequence title;
    public CharSequence subtext;
    public final List<NotificationAction> actions = new ArrayList<>();
    public Group group;

    /** The reply action and the replies the row suggests for it. */
    public static final class Group {
        public final NotificationAction action;
        public final List<CharSequence> replies = new ArrayList<>();

        public Group(NotificationAction action) {
            this.action = action;
        }
    }

    public RowState(NotificationItem item) {
        Notification notification = item.notification;
        contentColor = item.resolveAccent(false);
        // The stroke is the content colour with its alpha replaced, and the background shares the
        // very same ColorStateList instance.
        strokeColor = ColorStateList.valueOf(androidx.core.graphics.ColorUtils.setAlphaComponent(contentColor, 0x33));
        backgroundColor = strokeColor;
        icon = notification.getSmallIcon() == null ? null : notification.getSmallIcon().loadDrawable(item.context);
        avatar = notification.getLargeIcon() == null ? null : notification.getLargeIcon().loadDrawable(item.context);
        // The small icon serves as a badge only when a large icon is present as the avatar;
        // otherwise badge stays null.
        badge = avatar == null ? null : icon;
        title = item.extras.getCharSequence(Notification.EXTRA_CONVERSATION_TITLE);
        subtext = item.getContent().text;
        // A notification without actions leaves the actions list empty and group null.
        Notification.Action[] all = notification.actions == null ? new Notification.Action[0] : notification.actions;
        for (Notification.Action action : all) {
            NotificationAction row = new NotificationAction(item.context, action);
            // The first action that takes text input is the reply action.
            if (group == null && row.remoteInputs != null && row.remoteInputs.length > 0) {
                group = new Group(row);
                CharSequence[] choices = row.remoteInputs[0].getChoices();
                if (choices != null) Collections.addAll(group.replies, choices);
                group.replies.addAll(item.settings.conversationCategories);
                // Index 0 puts the reply action first, and the actions after it keep their
                // notification order.
                actions.add(0, row);
            } else {
                actions.add(row);
            }
        }
    }
}
