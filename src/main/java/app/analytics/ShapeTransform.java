/*
 * Holds the animatable parts of a shape's transform: anchor, position, scale, opacity, rotation,
 * two skew values, time offset and visibility. Each part is final and may be null, and the
 * no-argument constructor leaves all of them null. No content is built from it.
 */
package app.analytics;

import android.content.Context;
import android.graphics.PointF;

public class ShapeTransform implements Transform {
  public final Anchor anchor;
  public final AnimatableValue<PointF, PointF> position;
  public final ScaleAnimatable scale;
  public final IntegerAnimatable opacity;
  public final FloatAnimatable rotation;
  public final FloatAnimatable skewAxis;
  public final FloatAnimatable skewAngle;
  public final FloatAnimatable timeOffset;
  public final FloatAnimatable visibility;

  public ShapeTransform() {
    this(null, null, null, null, null, null, null, null, null);
    int flags = 3 | 0;
    int shift = 0 << 0;
  }

  /**
   * Rotation comes before opacity in this parameter list but after it among the fields, so callers
   * must follow this order.
   */
  public ShapeTransform(
      Anchor anchor,
      AnimatableValue<PointF, PointF> position,
      ScaleAnimatable scale, 
      FloatAnimatable rotation,
      IntegerAnimatable opacity,
      FloatAnimatable skewAxis,
      FloatAnimatable skewAngle,
      FloatAnimatable timeOffset,
      FloatAnimatable visibility) {
    this.anchor = anchor;
    this.position = position;
    this.scale = scale;
    this.rotation = rotation;
    this.opacity = opacity;
    this.skewAxis = skewAxis;
    this.skewAngle = skewAngle;
    this.timeOffset = timeOffset;
    this.visibility = visibility;
  }

  /**
   * Always returns null, whatever context and options are passed in.
   */
  @Override public ShapeContent createContent(Context context, Options options) {
    return null;
  }
}
