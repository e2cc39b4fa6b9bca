/*
 * Builds the hidden About sub-screen of the settings, which holds one entry for the installation
 * token, and hands it to the parent builder before returning it. Tapping the entry makes an
 * InstallationFragment for the current config and hangs a TokenDialogListener on that fragment's
 * token result.
 */
package app.analytics;

import bitpit.launcher.R;

/** About the launcher: its installation token. */
public final class AboutSection extends BaseSettingsScreen {
    public AboutSection(DialogConfig config) {
        super(config, "KEY_SCREEN_ABOUT");
    }

    @Override
    public PreferenceScreen createScreen(PreferenceScreen.Builder builder) {
        // The sub-screen is keyed by the key given to the base class, KEY_SCREEN_ABOUT, and uses
        // the parent builder's context.
        PreferenceScreen.Builder screenBuilder = new PreferenceScreen.Builder(builder.context, key);
        screenBuilder.titleRes = R.string.pref_category_about;
        screenBuilder.visible = false;
        Preference token = new Preference("KEY_INSTALLATION_TOKEN");
        token.titleRes = R.string.dialog_analytics_installation_token_title;
        token.onClickListener = (preference, event) -> {
            InstallationFragment fragment = new InstallationFragment(config);
            fragment.getToken().addListener(new TokenDialogListener<>(fragment));
            return false;
        };
        screenBuilder.addPreference(token);
        PreferenceScreen screen = screenBuilder.build();
        builder.setScreen(screen);
        return screen;
    }
}
