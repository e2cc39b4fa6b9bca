/*
 * Interpolates linearly between two floats: at progress p the value is start plus (end - start)
 * times p.
 */
package app.analytics;

/** A number that moves linearly from start to end over the animation. */
public class FloatAnimatable implements AnimatableValue<Float, Float> {
    public final float start;
    public final float end;

    public FloatAnimatable(float start, float end) {
        this.start = start;
        this.end = end;
    }

    /**
     * With start 10, end 30 and progress 0.25 this gives 15; progress outside 0 to 1 extrapolates
     * past the ends.
     */
    @Override
    public Float getValue(float progress) {
        return start + (end - start) * progress;
    }
}
