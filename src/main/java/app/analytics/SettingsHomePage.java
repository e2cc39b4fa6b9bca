/*
 * A stateless page, shared as INSTANCE, that makes a fresh RootSettingsScreen for each config.
 */
package app.analytics;

/** The root of the settings. */
public final class SettingsHomePage implements SettingsDialog.Page {
    public static final SettingsHomePage INSTANCE = new SettingsHomePage();

    @Override
    public BaseSettingsScreen create(DialogConfig config) {
        return new RootSettingsScreen(config);
    }
}
