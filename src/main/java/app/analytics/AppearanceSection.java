/*
 * Builds the hidden Appearance sub-screen with two entries, icon shape and icon pack, and hands it
 * to the parent builder. Each entry's click opens the matching IconSheets sheet for the current
 * config.
 */
package app.analytics;

import bitpit.launcher.R;

/** Appearance settings: the icon shape and the icon pack. */
public final class AppearanceSection extends BaseSettingsScreen {
    public AppearanceSection(DialogConfig config) {
        super(config, "KEY_SCREEN_APPEARANCE");
    }

    @Override
    public PreferenceScreen createScreen(PreferenceScreen.Builder builder) {
        PreferenceScreen.Builder screenBuilder = new PreferenceScreen.Builder(builder.context, key);
        screenBuilder.titleRes = R.string.pref_category_appearance;
        screenBuilder.visible = false;
        Preference shape = new Preference("KEY_ICON_SHAPE");
        shape.titleRes = R.string.pref_icon_shape;
        // The summary names the shape in force when the screen is built; it is computed once here,
        // not each time the screen is shown.
        shape.summary = context.getString(config.iconPackManager.shapeNameResId(config.iconPackManager.getIconShape()));
        shape.onClickListener = (preference, event) -> {
            IconSheets.showShapes(config);
            return false;
        };
        screenBuilder.addPreference(shape);
        Preference pack = new Preference("KEY_ICON_PACK");
        pack.titleRes = R.string.pref_icon_pack;
        // Uses the label stored under ICON_PACK_LABEL; when none is stored, the summary is null.
        pack.summary = prefs.getString("bitpit.launcher.key.ICON_PACK_LABEL", null);
        pack.onClickListener = (preference, event) -> {
            IconSheets.showPacks(config);
            return false;
        };
        screenBuilder.addPreference(pack);
        PreferenceScreen screen = screenBuilder.build();
        builder.setScreen(screen);
        return screen;
    }
}
