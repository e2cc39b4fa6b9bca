/*
 * Lets a TextView take its text from a task that measures it elsewhere. MeasureTask measures with
 * the paint from Params and yields a SpannableString. FutureTextView holds the pending task and
 * takes its result on its next measure pass. Params copies the paint, so later changes to the
 * view's paint do not reach a task already made.
 */
package app.analytics;

import android.content.Context;
import android.text.SpannableString;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.widget.TextView;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executor;
import java.util.concurrent.Future;
import java.util.concurrent.FutureTask;

/** Text measured off the main thread: its parameters, the measuring task and the view that waits for it. */
public final class PrecomputedTexts {
    public static final Object LOCK = new Object();
    public static Executor executor;

    /** The paint the text is measured with. */
    public static final class Params {
        public final TextPaint paint;

        public Params(TextPaint paint) {
            this.paint = new TextPaint(paint);
        }
    }

    /** Measures the text with the parameters and gives it back as a Spannable ready to show. */
    public static final class MeasureTask extends FutureTask<CharSequence> {
        public MeasureTask(Params params, CharSequence text) {
            super(() -> {
                params.paint.measureText(text, 0, text.length());
                return new SpannableString(text);
            });
        }
    }

    public static class FutureTextView extends TextView {
        private Future<CharSequence> future;

        public FutureTextView(Context context, AttributeSet attrs) {
            super(context, attrs);
        }

        public Params getTextMetricsParamsCompat() {
            return new Params(getPaint());
        }

        /** The text is taken from the task when the view is next measured. */
        public void setTextFuture(Future<CharSequence> task) {
            future = task;
            // requestLayout makes the view measure again, and onMeasure is where the pending task
            // is read.
            requestLayout();
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            if (future != null) {
                try {
                    // Future.get waits until the task has finished, so this measure pass does not
                    // continue until the text is ready.
                    CharSequence text = future.get();
                    // The task is cleared so that later measure passes skip it and read it only
                    // once.
                    future = null;
                    setText(text);
                } catch (InterruptedException | ExecutionException e) {
                    // A failed or interrupted task is dropped, and the view keeps the text it had
                    // before.
                    future = null;
                }
            }
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }
}
