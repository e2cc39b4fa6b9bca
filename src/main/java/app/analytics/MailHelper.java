/*
 * Opens a mail composer through a mailto intent, or shows a toast when no mail app can take it.
 */
package app.analytics;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import bitpit.launcher.R;

public final class MailHelper {
    public static final MailHelper instance = new MailHelper();

    /** Opens a new mail with the subject and body; the address, when given, is the recipient. */
    public void sendMail(Context context, String subject, String body, String address) {
        // SENDTO with a mailto URI reaches only mail apps, and a null address gives an empty
        // recipient. NEW_TASK lets a context that is not an activity start it.
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + (address == null ? "" : address)))
                .putExtra(Intent.EXTRA_SUBJECT, subject)
                .putExtra(Intent.EXTRA_TEXT, body)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            AppUtils.showToast(context, R.string.error_app_not_available, context, Toast.LENGTH_SHORT);
        }
    }
}
