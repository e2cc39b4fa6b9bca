/*
 * Forwards both animation-end callbacks to the stored callback, passing this listener itself so
 * the callback can tell which listener finished.
 */
package app.analytics;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

public final class AnimationEndListener extends AnimatorListenerAdapter {
    public final AnimationCallback target;

    public AnimationEndListener(AnimationCallback callback) {
        super();
        this.target = callback;
    }

    @Override
    public void onAnimationEnd(Animator animator) {
        target.onAnimationFinished(this);
    }

    /**
     * The reverse flag is ignored, so both end paths notify the same way.
     */
    @Override
    public void onAnimationEnd(Animator animator, boolean isReverse) {
        target.onAnimationFinished(this);
    }
}
