/*
 * Opens a link in whichever app handles VIEW for it, and falls back to a short toast when no app
 * is installed to take it.
 */
package app.analytics;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import bitpit.launcher.R;

public final class UrlOpener {
    /** Starts a VIEW intent for the url, or shows the not-available toast when nothing handles it. */
    public static void open(Context context, String url) {
        // NEW_TASK lets the call work even when the context is not an activity.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // Only the no-handler case is caught; other failures of startActivity still propagate.
            AppUtils.showToast(context, R.string.error_app_not_available, context, Toast.LENGTH_SHORT);
        }
    }
}
