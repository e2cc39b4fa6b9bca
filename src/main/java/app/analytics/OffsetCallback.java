/*
 * Lets a view's fling be handled elsewhere; onFling returns whether it consumed the fling.
 */
package app.analytics;

import android.view.View;

/** Hears a fling on a scrolling view. */
public interface OffsetCallback {
    boolean onFling(View view, FlingInfo fling);

    final class FlingInfo {
        public final float velocityX;
        /**
         * The home list fills these from RecyclerView's fling velocities, in pixels per second.
         */
        public final float velocityY;

        public FlingInfo(float velocityX, float velocityY) {
            this.velocityX = velocityX;
            this.velocityY = velocityY;
        }
    }
}
