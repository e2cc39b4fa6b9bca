/*
 * Contract for animation shapes: given a context and options, each produces its drawable content
 * object.
 */
package app.analytics;

import android.content.Context;

/** A shape of an animation that can make its drawn content. */
public interface Transform {
    ShapeContent createContent(Context context, Options options);
}
