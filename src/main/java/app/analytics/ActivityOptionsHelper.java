/*
 * Makes option bundles for starting activities and is reached through the single INSTANCE.
 */
package app.analytics;

import android.app.ActivityOptions;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

public final class ActivityOptionsHelper {
    public static final ActivityOptionsHelper INSTANCE = new ActivityOptionsHelper();

    /** Options that scale the started activity up from the view, or null without a view. */
    public Bundle getBundle(View view) {
        if (view == null) return null;
        // The scale-up starts at offset 0,0 inside the view and uses the view's own width and
        // height, so the new activity grows out of exactly the view's bounds.
        return ActivityOptions.makeScaleUpAnimation(view, 0, 0, view.getWidth(), view.getHeight()).toBundle();
    }

    public Bundle getDefaultBundle(Context context) {
        return ActivityOptions.makeBasic().toBundle();
    }
}
