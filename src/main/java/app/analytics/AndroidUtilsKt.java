/*
 * Small Android helpers called from Java with explicit default masks: a set-bit iterator, string
 * formatting from text or resource parts, theme colour lookup and dimension lookup.
 */
package app.analytics;

import android.content.Context;
import android.util.TypedValue;

import kotlin.jvm.functions.Function1;

public final class AndroidUtilsKt {
    /** Calls the action with each set bit of the mask, lowest first. */
    public static void forEachBit(long mask, Function1 action) {
        // rest &= rest - 1 clears the lowest set bit on each pass. For mask 10 (binary 1010) the
        // action gets 2, then 8, and the loop stops at 0; a mask of 0 calls nothing.
        for (long rest = mask; rest != 0; rest &= rest - 1) {
            action.invoke(Long.lowestOneBit(rest));
        }
    }

    /**
     * Formats formatRes with two parts; a text part wins over its resource. Mask bits 1 and 4 leave
     * firstRes and secondText at their defaults, 0 and null.
     */
    public static String getStringWithDefaults(Context context, int formatRes, int firstRes, int secondRes,
                                               CharSequence firstText, CharSequence secondText, int mask) {
        // Mask value 2 drops firstRes and value 16 drops secondText. For example, mask 18 formats
        // firstText (or "" when it is null) together with the secondRes string (or "" when
        // secondRes is 0).
        if ((mask & 2) != 0) firstRes = 0;
        if ((mask & 16) != 0) secondText = null;
        CharSequence first = firstText != null ? firstText : firstRes != 0 ? context.getString(firstRes) : "";
        CharSequence second = secondText != null ? secondText : secondRes != 0 ? context.getString(secondRes) : "";
        return context.getString(formatRes, first, second);
    }

    /** The theme's colour for the attribute; bits 1 and 2 leave the value holder and resolveRefs at their defaults. */
    public static int getThemeColor(Context context, int attr, TypedValue value, boolean resolveRefs, int mask) {
        TypedValue typedValue = (mask & 2) != 0 || value == null ? new TypedValue() : value;
        context.getTheme().resolveAttribute(attr, typedValue, true);
        // A colour attribute that points to a resource is loaded from that resource; an inline
        // colour comes back as the raw data value.
        return typedValue.resourceId != 0 ? context.getColor(typedValue.resourceId) : typedValue.data;
    }

    public static float getDimension(Context context, int dimenRes) {
        return context.getResources().getDimension(dimenRes);
    }
}
