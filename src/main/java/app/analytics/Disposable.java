/*
 * Marks work as disposed by holding a cancellation cause: it is disposed exactly when cause is
 * non-null, and nothing here sets it.
 */
package app.analytics;

import java.util.concurrent.CancellationException;

/** Running work that can be cancelled once. */
public final class Disposable {
    public final Streams.Sampler sampler;
    public CancellationException cause;

    public Disposable(Streams.Sampler sampler) {
        this.sampler = sampler;
    }

    public boolean isDisposed() {
        return cause != null;
    }
}
