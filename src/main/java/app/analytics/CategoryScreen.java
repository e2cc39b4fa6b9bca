/*
 * Pairs a settings screen's arguments with the dialog that shows it, and builds the screen's
 * preferences on demand from the screen held in the arguments.
 */
package app.analytics;

/** A settings screen as the settings dialog shows it. */
public final class CategoryScreen {
    public final ScreenArgs args;
    public final Params params;
    public final int depth;
    public final boolean root;

    /** The dialog that shows the screen. */
    public static final class Params {
        public final SettingsDialog dialog;

        public Params(SettingsDialog dialog) {
            this.dialog = dialog;
        }
    }

    /** Bit 2 of the mask leaves depth at its default, 0. */
    public CategoryScreen(ScreenArgs args, Params params, int depth, boolean root, int mask) {
        this.args = args;
        this.params = params;
        // For example, mask 4 with depth 3 gives depth 0, and mask 0 keeps 3.
        this.depth = (mask & 4) != 0 ? 0 : depth;
        this.root = root;
    }

    public PreferenceScreen build() {
        BaseSettingsScreen screen = args.screen;
        // The builder starts from the screen's own context and key.
        return screen.buildPreferences(new PreferenceScreen.Builder(screen.context, screen.getScreenKey()));
    }
}
