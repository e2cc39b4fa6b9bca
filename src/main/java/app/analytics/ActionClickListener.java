/*
 * Handles a tap on a notification action by sending the action's PendingIntent; item only supplies
 * the context for the fallback toast.
 */
package app.analytics;

import android.app.PendingIntent;
import android.view.View;
import android.widget.Toast;

import bitpit.launcher.R;

/** Sends a notification action's intent when its chip is tapped. */
public final class ActionClickListener implements View.OnClickListener {
    public final NotificationItem item;
    public final NotificationAction action;
    public final RowState state;
    public final DialogConfig config;

    public ActionClickListener(NotificationItem item, NotificationAction action, RowState state, DialogConfig config) {
        this.item = item;
        this.action = action;
        this.state = state;
        this.config = config;
    }

    @Override
    public void onClick(View view) {
        try {
            // A cancelled intent, or an action whose intent is null, ends in a short not-available
            // toast instead of an exception escaping the click handler.
            action.intent.send();
        } catch (PendingIntent.CanceledException | NullPointerException e) {
            AppUtils.showToast(item.context, R.string.error_app_not_available, item.context, Toast.LENGTH_SHORT);
        }
    }
}
