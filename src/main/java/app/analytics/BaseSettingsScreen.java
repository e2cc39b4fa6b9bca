/*
 * Holds what every settings screen reads: the dialog config, its context and preferences, and the
 * screen key. config and dialogConfig are the same object, as are key and screenKey. The defaults
 * give no children, no subtitle, and a category screen built with zeros and false. closeScreen
 * asks the config's navigator to close.
 */
package app.analytics;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Collections;
import java.util.List;

/** A screen of the settings; it adds its entries, or its own screen, to the builder it is given. */
public abstract class BaseSettingsScreen {
    public final DialogConfig config;
    public final DialogConfig dialogConfig;
    public final Context context;
    public final SharedPreferences prefs;
    public final String key;
    public final String screenKey;

    public BaseSettingsScreen(DialogConfig config, String key) {
        this.config = config;
        this.dialogConfig = config;
        this.context = config.context;
        this.prefs = config.prefs;
        this.key = key;
        this.screenKey = key;
    }

    public CategoryScreen createScreen(ScreenArgs args, CategoryScreen.Params params) {
        return new CategoryScreen(args, params, 0, false, 0);
    }

    /** Screens override this or buildPreferences. */
    public PreferenceScreen createScreen(PreferenceScreen.Builder builder) {
        return buildPreferences(builder);
    }

    public PreferenceScreen buildPreferences(PreferenceScreen.Builder builder) {
        return createScreen(builder);
    }

    public String getScreenKey() {
        return screenKey;
    }

    public List<BaseSettingsScreen> getChildren() {
        // Collections.emptyList cannot be modified; adding to it throws
        // UnsupportedOperationException.
        return Collections.emptyList();
    }

    public String getSubtitle() {
        return null;
    }

    public void closeScreen() {
        config.navigator.close();
    }
}
