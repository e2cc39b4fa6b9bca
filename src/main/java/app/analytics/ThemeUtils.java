/*
 * Reads theme attributes with fallbacks, and blends one colour over another.
 */
package app.analytics;

import android.content.Context;
import android.util.TypedValue;

import androidx.core.graphics.ColorUtils;

public final class ThemeUtils {
    public static boolean getBoolean(Context context, int attr, boolean fallback) {
        TypedValue value = new TypedValue();
        // Only a boolean-typed attribute counts; anything else, whether it resolved or not, gives
        // the fallback.
        return context.getTheme().resolveAttribute(attr, value, true) && value.type == TypedValue.TYPE_INT_BOOLEAN
                ? value.data != 0 : fallback;
    }

    public static int getColor(Context context, int attr, int fallback) {
        TypedValue value = new TypedValue();
        if (!context.getTheme().resolveAttribute(attr, value, true)) return fallback;
        // A colour resource reference is loaded through the context, while a literal colour is
        // taken straight from data.
        return value.resourceId != 0 ? context.getColor(value.resourceId) : value.data;
    }

    /** The overlay, at the given alpha, laid over the background. */
    public static int layer(int background, int overlay, float alpha) {
        // An alpha of 0.5 becomes overlay alpha Math.round(127.5) = 128 before the overlay is
        // composited over the background.
        return ColorUtils.compositeColors(ColorUtils.setAlphaComponent(overlay, Math.round(255 * alpha)), background);
    }
}
