package app.analytics;

import android.graphics.PointF;

/** The point a shape turns and scales around. */
public final class Anchor implements AnimatableValue<PointF, PointF> {
    public final PointF point;

    public Anchor(PointF point) {
        this.point = point;
    }

    @Override
    public PointF getValue(float progress) {
        return point;
    }
}
