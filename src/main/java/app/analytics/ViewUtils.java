/*
 * Two small view helpers: one wraps a drawable through DrawableCompat so it can take tints, and
 * the other fetches a child and fails loudly.
 */
package app.analytics;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.graphics.drawable.DrawableCompat;

public final class ViewUtils {
    public static Drawable wrapDrawable(Drawable drawable) {
        return DrawableCompat.wrap(drawable);
    }

    public static View getChild(ViewGroup group, int index) {
        View child = group.getChildAt(index);
        // getChildAt returns null for an index out of range; this turns that case into an
        // exception that names the index.
        if (child == null) throw new IndexOutOfBoundsException("No child at " + index);
        return child;
    }
}
