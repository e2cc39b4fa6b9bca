/*
 * Sets up shared state when the process starts. It builds the DialogConfig, reads the long-click
 * flag into two statics, registers the crash-report component and then initializes all components.
 */
package bitpit.launcher.core;

import android.app.Application;

import app.analytics.ComponentHost;
import app.analytics.CrashReportComponent;
import app.analytics.DialogConfig;
import app.analytics.FeatureFlags;

/** The launcher's application: it builds the object graph once. */
public class LauncherApplication extends Application {
    /** Whether rows may take long clicks; set from the long_click_enabled flag. */
    public static boolean longClickAllowed;
    public DialogConfig config;

    @Override
    public void onCreate() {
        super.onCreate();
        config = new DialogConfig(this);
        // Only an explicit false disables long clicks; a missing flag (null) or true leaves both
        // statics true.
        longClickAllowed = FeatureFlags.longClickEnabled = !Boolean.FALSE.equals(FeatureFlags.getBoolean("long_click_enabled"));
        ComponentHost components = new ComponentHost();
        // The crash-report choice comes from stored preferences and is off when never set.
        new CrashReportComponent(components, this, config.prefs.getBoolean("bitpit.launcher.key.CRASH_REPORTS", false));
        // Components are all registered first and only then initialized together.
        components.initializeAll();
    }
}
