/*
 * One method, called with an AnimationEndListener when an animation has finished.
 */
package app.analytics;

public interface AnimationCallback {
    void onAnimationFinished(AnimationEndListener listener);
}
