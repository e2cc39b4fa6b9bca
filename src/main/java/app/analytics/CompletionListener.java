/*
 * Receives an AsyncResult once the work it was attached to completes.
 */
package app.analytics;

public interface CompletionListener<T> {
    void onComplete(AsyncResult<T> task);
}
