/*
 * Interpolates an int linearly between start and end for a progress value.
 */
package app.analytics;

/** A whole number, such as opacity, that moves from start to end. */
public final class IntegerAnimatable implements AnimatableValue<Integer, Integer> {
    public final int start;
    public final int end;

    public IntegerAnimatable(int start, int end) {
        this.start = start;
        this.end = end;
    }

    @Override
    public Integer getValue(float progress) {
        // Example: 0 to 255 at progress 0.5 gives 127.5, which rounds to 128.
        return Math.round(start + (end - start) * progress);
    }
}
