/*
 * Interpolates the scale linearly and returns a new PointF on each call. For example, going from
 * (1,1) to (2,3), progress 0 gives (1,1), 1 gives (2,3) and 0.5 gives (1.5,2).
 */
package app.analytics;

import android.graphics.PointF;

/** A scale in x and y that moves from start to end. */
public final class ScaleAnimatable implements AnimatableValue<PointF, PointF> {
    public final PointF start;
    public final PointF end;

    public ScaleAnimatable(PointF start, PointF end) {
        this.start = start;
        this.end = end;
    }

    @Override
    public PointF getValue(float progress) {
        return new PointF(start.x + (end.x - start.x) * progress, start.y + (end.y - start.y) * progress);
    }
}
