/*
 * Drives a counter from an animator whose values run from 0 to 1: the text shows that fraction of
 * the state's count, rounded, and the alpha equals the fraction.
 */
package app.analytics;

import android.animation.ValueAnimator;
import android.widget.TextView;

/** Counts the usage up from 0 and fades the counter in as the animation runs. */
public final class FadeUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    public final UsageDialogBinder binder;
    public final TextView counterView;

    public FadeUpdateListener(UsageDialogBinder binder, TextView counterView) {
        this.binder = binder;
        this.counterView = counterView;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        // The cast requires a float animator; with count 40 and value 0.5 the text reads 20 and
        // the view is half transparent.
        float fraction = (float) animation.getAnimatedValue();
        counterView.setText(String.valueOf(Math.round(fraction * binder.state.count)));
        counterView.setAlpha(fraction);
    }
}
