/*
 * A shared settings page whose create builds a fresh AppearanceSection on each call.
 */
package app.analytics;

/** The appearance settings, where the alphabet's side is chosen. */
public final class LeftAlphabetPage implements SettingsDialog.Page {
    public static final LeftAlphabetPage INSTANCE = new LeftAlphabetPage();

    @Override
    public BaseSettingsScreen create(DialogConfig config) {
        return new AppearanceSection(config);
    }
}
