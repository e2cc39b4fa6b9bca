package app.analytics;

import android.content.Context;
import android.graphics.Color;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.core.graphics.ColorUtils;

import bitpit.launcher.R;

/**
 * Applies the theme's elevation overlay color to surface-colored backgrounds.
 */
public class ElevationOverlayProvider {

	public final boolean elevationOverlayEnabled;
	@ColorInt
	public final int overlayColor;
	@ColorInt
	public final int surfaceColor;
	// The density is used to convert the elevation from px to dp.
	public final float density;

	public ElevationOverlayProvider(@NonNull final Context context) {
		// If an attribute is missing, these fall back to false and 0.
		this.elevationOverlayEnabled = ThemeUtils.getBoolean(context, R.attr.elevationOverlayEnabled, false);
		this.overlayColor = ThemeUtils.getColor(context, R.attr.elevationOverlayColor, 0);
		this.surfaceColor = ThemeUtils.getColor(context, R.attr.colorSurface, 0);
		this.density = context.getResources().getDisplayMetrics().density;
	}

	/**
	 * Returns {@code color} blended with the overlay color for the given elevation, or
	 * {@code color} unchanged if overlays are disabled or its opaque form is not the surface color.
	 * The alpha of {@code color} is kept.
	 *
	 * @param color color that might have overlay applied
	 * @param elevation elevation in px
	 * @return the resulting color
	 */
	public int blendOverlay(@ColorInt final int color, final float elevation) {
		// Compares the opaque form so a translucent surface color still gets the overlay. A
		// surfaceColor of 0 never matches, because the opaque form has alpha 255.
		if (!elevationOverlayEnabled || ColorUtils.setAlphaComponent(color, 255) != surfaceColor) {
			return color;
		}
		final float elevationOverlayAlpha;
		// Zero or negative elevation, or an unknown density, gives an overlay alpha of 0.
		if (density <= 0 || elevation <= 0) {
			elevationOverlayAlpha = 0;
		} else {
			// Use log1p to ensure that we are getting a positive result when logging an input that is
			// less than 1.
			final float dp = elevation / density;
			// Example: 8px at density 2 is 4dp, log1p(4) is about 1.609, so alpha is
			// (4.5*1.609+2)/100, about 0.092. The cap of 1 needs an enormous dp.
			elevationOverlayAlpha = Math.min(((4.5f * (float) Math.log1p(dp) + 2f) / 100f), 1f);
		}

		// The overlay is layered on the opaque color, then the caller's alpha is put back.
		final int alpha = Color.alpha(color);
		final int opaqueColor = ColorUtils.setAlphaComponent(color, 255);
		final int withAlphaOverlayColor = ColorUtils.setAlphaComponent(
				ThemeUtils.layer(opaqueColor, overlayColor, elevationOverlayAlpha), alpha);
		return withAlphaOverlayColor;
	}
}
