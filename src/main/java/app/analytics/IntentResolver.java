/*
 * Tries to open the app's own store listing from a view, and reports whether that worked.
 */
package app.analytics;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

/** Opens the app's store page; false when nothing can show it. */
public final class IntentResolver {
    public final Context context;

    public IntentResolver(Context context) {
        this.context = context;
    }

    public boolean canResolve(View view) {
        Intent intent = AppUtils.prepareIntent(new Intent(Intent.ACTION_VIEW,
                Uri.parse("market://details?id=" + context.getPackageName())), false, 1, view);
        // The activity is started here, not only looked up, so true means the store page opened.
        // When no app can handle the intent, ActivityNotFoundException is thrown and turns into
        // false.
        try {
            context.startActivity(intent, ActivityOptionsHelper.INSTANCE.getBundle(view));
            return true;
        } catch (ActivityNotFoundException e) {
            return false;
        }
    }
}
