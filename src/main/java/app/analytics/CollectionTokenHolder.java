/*
 * Owns one completion source whose task callers can wait on and complete.
 */
package app.analytics;

/** A signal the cache's tasks wait on. */
public final class CollectionTokenHolder {
    public final CompletionSource<Object> completionSource = new CompletionSource<>();
}
