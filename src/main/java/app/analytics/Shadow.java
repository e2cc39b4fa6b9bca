/*
 * Immutable shadow values: a radius, x and y offsets and an int colour, stored as given.
 */
package app.analytics;

/** A layer's drop shadow. */
public final class Shadow {
    public final float radius;
    public final float dx;
    public final float dy;
    public final int color;

    public Shadow(float radius, float dx, float dy, int color) {
        this.radius = radius;
        this.dx = dx;
        this.dy = dy;
        this.color = color;
    }
}
