/*
 * Copies the parts of a Notification.Action needed to show and fire it: its label, icon, pending
 * intent and reply inputs.
 */
package app.analytics;

import android.app.Notification;
import android.app.PendingIntent;
import android.app.RemoteInput;
import android.content.Context;
import android.graphics.drawable.Drawable;

/** One action button of a notification. */
public final class NotificationAction {
    public final CharSequence subtext;
    public final Drawable icon;
    public final PendingIntent intent;
    public final RemoteInput[] remoteInputs;

    public NotificationAction(Context context, Notification.Action action) {
        subtext = action.title;
        // An action without an icon keeps a null icon; otherwise the drawable is loaded once,
        // here.
        icon = action.getIcon() == null ? null : action.getIcon().loadDrawable(context);
        intent = action.actionIntent;
        remoteInputs = action.getRemoteInputs();
    }
}
