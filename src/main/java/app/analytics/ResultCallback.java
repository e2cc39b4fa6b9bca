/*
 * Receives either the result object or the exception of a request.
 */
package app.analytics;

/** Hears the result of a remote request. */
public interface ResultCallback {
    void onSuccess(Object result);

    void onFailure(Exception error);
}
