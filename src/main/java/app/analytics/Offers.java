/*
 * Describes what the settings offer for sale. Each Offer pairs a title and summary with a
 * Presenter that starts the purchase from a view.
 */
package app.analytics;

import android.view.View;

/** What the settings offer for sale. */
public final class Offers {
    public static final class Offer {
        public final CharSequence title;
        public final CharSequence summary;
        public final Presenter presenter;

        public Offer(CharSequence title, CharSequence summary, Presenter presenter) {
            this.title = title;
            this.summary = summary;
            this.presenter = presenter;
        }
    }

    /** Opens the purchase of an offer. */
    public interface Presenter {
        void purchase(View view);
    }
}
