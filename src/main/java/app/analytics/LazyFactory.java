/*
 * Starts sampling work and records why it was cancelled.
 */
package app.analytics;

import java.util.concurrent.CancellationException;

public final class LazyFactory {
    /** Starts sampling at once and gives the work's handle. */
    public static Disposable launch(Streams.Sampler sampler) {
        sampler.sample();
        return new Disposable(sampler);
    }

    public static void cancelWith(Disposable disposable, CancellationException cause) {
        // Only the first cause is kept; later calls leave it as it is.
        if (disposable.cause == null) disposable.cause = cause;
    }
}
