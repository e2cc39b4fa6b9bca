/*
 * Captures how the system ranks one status-bar notification as an immutable value. The factory
 * reads it from a listener Ranking when there is one, and otherwise derives it from the
 * notification's legacy priority. Equality covers every field, so two snapshots can be compared to
 * notice a change in ranking.
 */
package app.analytics;

import android.app.Notification;
import android.app.NotificationManager;
import android.service.notification.NotificationListenerService.Ranking;
import android.service.notification.StatusBarNotification;

import java.util.Collections;
import java.util.List;
import java.util.Objects;

/** How the system ranks a notification: importance, alerts, conversation and its smart suggestions. */
public final class ChannelSettings {
    public final int priority;
    public final boolean allowsAlerts;
    public final boolean silent;
    public final String conversationId;
    /** The system's suggested replies. */
    public final List<CharSequence> conversationCategories;
    /** The system's suggested actions. */
    public final List<Notification.Action> chipState;

    public ChannelSettings(int priority, boolean allowsAlerts, boolean silent, String conversationId,
                           List<CharSequence> replies, List<Notification.Action> actions) {
        this.priority = priority;
        this.allowsAlerts = allowsAlerts;
        this.silent = silent;
        this.conversationId = conversationId;
        this.conversationCategories = replies;
        this.chipState = actions;
    }

    /** Without a ranking, the importance follows the notification's own priority. */
    public static ChannelSettings of(StatusBarNotification sbn, Ranking ranking) {
        Notification notification = sbn.getNotification();
        if (ranking == null) {
            // Maps the legacy priority onto an importance: PRIORITY_MIN or lower gives
            // IMPORTANCE_MIN, PRIORITY_LOW gives IMPORTANCE_LOW, PRIORITY_HIGH and above give
            // IMPORTANCE_HIGH, and PRIORITY_DEFAULT falls through to IMPORTANCE_DEFAULT.
            int importance = notification.priority <= Notification.PRIORITY_MIN ? NotificationManager.IMPORTANCE_MIN
                    : notification.priority == Notification.PRIORITY_LOW ? NotificationManager.IMPORTANCE_LOW
                    : notification.priority >= Notification.PRIORITY_HIGH ? NotificationManager.IMPORTANCE_HIGH
                    : NotificationManager.IMPORTANCE_DEFAULT;
            // Without a ranking, the notification always counts as allowed to alert and not
            // silent, and it has no suggestions.
            return new ChannelSettings(importance, true, false, notification.getShortcutId(),
                    Collections.emptyList(), Collections.emptyList());
        }
        // Alerts are allowed for any importance above IMPORTANCE_NONE, and the shortcut id is kept
        // only for conversations.
        return new ChannelSettings(ranking.getImportance(), ranking.getImportance() > NotificationManager.IMPORTANCE_NONE,
                ranking.isAmbient(), ranking.isConversation() ? notification.getShortcutId() : null,
                ranking.getSmartReplies(), ranking.getSmartActions());
    }

    @Override
    public boolean equals(Object other) {
        if (!(other instanceof ChannelSettings)) return false;
        ChannelSettings that = (ChannelSettings) other;
        return priority == that.priority && allowsAlerts == that.allowsAlerts && silent == that.silent
                && Objects.equals(conversationId, that.conversationId)
                && conversationCategories.equals(that.conversationCategories) && chipState.equals(that.chipState);
    }

    @Override
    public int hashCode() {
        // The hash leaves out the two lists; equal objects still hash alike, because equality
        // compares every field hashed here.
        return Objects.hash(priority, allowsAlerts, silent, conversationId);
    }
}
