/*
 * Passed with the settings object to that object's own createScreen call in SettingsDialog.
 */
package app.analytics;

/** Which settings screen a category shows. */
public final class ScreenArgs {
    public final BaseSettingsScreen screen;

    public ScreenArgs(BaseSettingsScreen screen) {
        this.screen = screen;
    }
}
