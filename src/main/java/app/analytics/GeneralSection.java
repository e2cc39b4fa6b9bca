/*
 * Builds the general settings screen as a hidden preference screen with two entries: one opens the
 * widget list dialog through GroupState, the other builds a cache-clearing action for the app's
 * cache directory and runs it on the clicked view. The screen is set on the outer builder before
 * it is returned.
 */
package app.analytics;

import bitpit.launcher.R;

/** General settings: the widget list and clearing the cache. */
public final class GeneralSection extends BaseSettingsScreen {
    public GeneralSection(DialogConfig config) {
        super(config, "KEY_SCREEN_GENERAL");
    }

    @Override
    public PreferenceScreen createScreen(PreferenceScreen.Builder builder) {
        PreferenceScreen.Builder screenBuilder = new PreferenceScreen.Builder(builder.context, key);
        screenBuilder.titleRes = R.string.pref_category_general;
        screenBuilder.visible = false;
        Preference widgets = new Preference("KEY_WIDGETS");
        widgets.titleRes = R.string.pref_widgets;
        widgets.onClickListener = (preference, event) -> {
            GroupState.show(config);
            return false;
        };
        screenBuilder.addPreference(widgets);
        Preference clearCache = new Preference("KEY_CLEAR_CACHE");
        clearCache.titleRes = R.string.pref_clear_cache;
        clearCache.onClickListener = (preference, event) -> {
            // The action is rebuilt on each click, with the current font style and an entry keyed
            // by the preference's key.
            new ClearCacheDialogAction(context.getCacheDir(), config.fonts.style,
                    new ViewModels.ViewModelHolder.ViewModelEntry(preference.key), config).invoke(event.view);
            return false;
        };
        screenBuilder.addPreference(clearCache);
        PreferenceScreen screen = screenBuilder.build();
        builder.setScreen(screen);
        return screen;
    }
}
