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
public final class Vq6xb4LblQKRTvvpxv0 {
    public static final Object mcGGQSdAQnrqSOTufor = new Object();
    public static Executor doPShSwBafqtg0m9r;

    /** The paint the text is measured with. */
    public static final class NJhNoRCr72d23KDfo8y4yUY3tu {
        public final TextPaint paint;

        public NJhNoRCr72d23KDfo8y4yUY3tu(TextPaint paint) {
            this.paint = new TextPaint(paint);
        }
    }

    /** Measures the text with the parameters and gives it back as a Spannable ready to show. */
    public static final class ch98u4AiDPAiB3j7X8B6KQH extends FutureTask<CharSequence> {
        public ch98u4AiDPAiB3j7X8B6KQH(NJhNoRCr72d23KDfo8y4yUY3tu params, CharSequence text) {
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

        public NJhNoRCr72d23KDfo8y4yUY3tu getTextMetricsParamsCompat() {
            return new NJhNoRCr72d23KDfo8y4yUY3tu(getPaint());
        }

        /** The text is taken from the task when the view is next measured. */
        public void setTextFuture(Future<CharSequence> task) {
            future = task;
            requestLayout();
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            if (future != null) {
                try {
                    CharSequence text = future.get();
                    future = null;
                    setText(text);
                } catch (InterruptedException | ExecutionException e) {
                    future = null;
                }
            }
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }
}
