/*
 * Wraps a Play services TaskCompletionSource that can be swapped for a fresh one.
 */
package app.analytics;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;

/** Completes its task once; clear starts a new, open task. */
public final class CompletionSource<T> {
    private TaskCompletionSource<T> source = new TaskCompletionSource<>();

    public Task<T> getTask() {
        return source.getTask();
    }

    public boolean trySetResult(T value) {
        return source.trySetResult(value);
    }

    public void clear() {
        // Tasks handed out before clear keep pointing at the old source.
        source = new TaskCompletionSource<>();
    }
}
