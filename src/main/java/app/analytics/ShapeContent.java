/*
 * Draws into the canvas under the parent's matrix at the given alpha.
 */
package app.analytics;

import android.graphics.Canvas;
import android.graphics.Matrix;

/** Drawn content of a shape. */
public interface ShapeContent {
    void draw(Canvas canvas, Matrix parentMatrix, int alpha);
}
