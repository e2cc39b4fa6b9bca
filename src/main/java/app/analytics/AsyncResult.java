/*
 * complete and addListener share the object's lock. A listener added around completion is
 * therefore either in the list before the loop runs or sees the finished state and runs at once,
 * so none is missed or told twice. Listeners run on the completing thread while the lock is held.
 */
package app.analytics;

import java.util.ArrayList;
import java.util.List;

/** A result that arrives later; listeners added after it completed hear of it at once. */
public final class AsyncResult<T> {
    private final List<CompletionListener<T>> listeners = new ArrayList<>();
    private boolean complete;
    private boolean successful;
    private T result;

    public synchronized void complete(boolean successful, T result) {
        if (complete) throw new IllegalStateException("Already complete");
        complete = true;
        this.successful = successful;
        this.result = result;
        for (CompletionListener<T> listener : listeners) listener.onComplete(this);
    }

    public synchronized void addListener(CompletionListener<T> listener) {
        if (complete) listener.onComplete(this); else listeners.add(listener);
    }

    /**
     * Before completion this gives false, and getResult gives null.
     */
    public boolean isSuccessful() {
        return successful;
    }

    public T getResult() {
        return result;
    }
}
