/*
 * Adjusts a foreground colour step by step until it reads well against a background; one shared
 * instance is used.
 */
package app.analytics;

import androidx.core.graphics.ColorUtils;

/** Makes colours readable on a background. */
public final class ColorBlender {
    public static final ColorBlender INSTANCE = new ColorBlender();

    /**
     * Moves the opaque colour towards black on a light background (else towards white) until it reaches
     * the contrast against the background; 0 stays 0.
     */
    public int blend(int color, int background, boolean lightBackground, double contrast) {
        if (color == 0) return 0;
        int result = ColorUtils.setAlphaComponent(color, 255);
        int target = lightBackground ? 0xFF000000 : 0xFFFFFFFF;
        // The opaque colour is checked first and returned if it already has enough contrast.
        // Otherwise it is blended 0.1, 0.2 and so on towards the target, stopping at the first
        // blend that reaches the contrast. The background is forced opaque for the check.
        for (float amount = 0.1f; ColorUtils.calculateContrast(result, background | 0xFF000000) < contrast && amount <= 1f; amount += 0.1f) {
            result = ColorUtils.blendARGB(ColorUtils.setAlphaComponent(color, 255), target, amount);
        }
        return result;
    }
}
