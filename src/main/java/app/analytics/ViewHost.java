/*
 * Gives a screen part one controller whose ViewState maps a bit set onto a view's visibility,
 * enabled state and alpha.
 */
package app.analytics;

import android.view.View;

/** A screen part whose controller applies view state. */
public final class ViewHost {
    public final Controller controller = new Controller();

    public static final class Controller {
        public final ViewState viewState = new ViewState();
    }

    /** Flags: 1 hides, 2 disables, 4 dims the view. */
    public static final class ViewState {
        public void applyState(View view, int flags) {
            // The bits combine independently: flags 5 gives an invisible, half-transparent but
            // still enabled view, and flags 0 restores a visible, enabled, opaque one; INVISIBLE,
            // not GONE, keeps the view's space in the layout.
            view.setVisibility((flags & 1) != 0 ? View.INVISIBLE : View.VISIBLE);
            view.setEnabled((flags & 2) == 0);
            view.setAlpha((flags & 4) != 0 ? 0.5f : 1f);
        }
    }
}
