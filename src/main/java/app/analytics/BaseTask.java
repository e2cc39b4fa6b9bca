/*
 * Keeps the ResultCallback handed in at construction for subclasses whose run reports through it.
 */
package app.analytics;

/** A request to a remote service, run once. */
public abstract class BaseTask implements Runnable {
    public final ResultCallback baseCallback;

    public BaseTask(ResultCallback baseCallback) {
        this.baseCallback = baseCallback;
    }
}
