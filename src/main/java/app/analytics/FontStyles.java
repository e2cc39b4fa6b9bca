/*
 * Makes sans-serif typefaces by combining the bold and italic style bits, so both true gives
 * BOLD_ITALIC; typeface is a second name for getTypeface.
 */
package app.analytics;

import android.graphics.Typeface;

public final class FontStyles {
    public final Typeface base = Typeface.SANS_SERIF;

    public Typeface getTypeface(boolean bold, boolean italic) {
        return Typeface.create(base, (bold ? Typeface.BOLD : 0) | (italic ? Typeface.ITALIC : 0));
    }

    public Typeface typeface(boolean bold, boolean italic) {
        return getTypeface(bold, italic);
    }
}
