/*
 * Reads a notification's display texts once, at construction, from the notification's extras and
 * from the package manager.
 */
package app.analytics;

import android.app.Notification;
import android.content.pm.PackageManager;
import android.os.Bundle;

/** The texts of a notification: app name, title, body (never null) and subtext. */
public final class ContentData {
    public final CharSequence name;
    public final CharSequence title;
    public final CharSequence text;
    public final SubtextInfo subtext;

    public ContentData(NotificationItem item) {
        Bundle extras = item.extras;
        String packageName = item.statusBarNotification.getPackageName();
        CharSequence label;
        try {
            PackageManager pm = item.context.getPackageManager();
            label = pm.getApplicationLabel(pm.getApplicationInfo(packageName, 0));
        } catch (PackageManager.NameNotFoundException e) {
            // An app the package manager cannot find shows its package name instead of a label.
            label = packageName;
        }
        name = label;
        // The title may stay null.
        title = extras.getCharSequence(Notification.EXTRA_TITLE);
        CharSequence body = extras.getCharSequence(Notification.EXTRA_TEXT);
        // A missing body becomes the empty string, so callers never get null text.
        text = body == null ? "" : body;
        CharSequence sub = extras.getCharSequence(Notification.EXTRA_SUB_TEXT);
        // The subtext is wrapped only when present; otherwise it is null.
        subtext = sub == null ? null : new SubtextInfo(sub);
    }
}
