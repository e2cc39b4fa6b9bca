package app.analytics;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;

/** A result that completes later; continuations run on their executor once it has. */
public final class xDXGiDbqwdPkE3<T> {
    private final List<Runnable> waiting = new ArrayList<>();
    private boolean complete;
    private T result;
    private Exception error;

    /** The work to run on a completed task; its return value is the next task's result. */
    public interface Continuation<T, R> {
        R then(xDXGiDbqwdPkE3<T> task) throws Exception;
    }

    public synchronized boolean isComplete() {
        return complete;
    }

    public synchronized T getResult() {
        if (error != null) throw new IllegalStateException(error);
        return result;
    }

    synchronized boolean finish(T value, Exception failure) {
        if (complete) return false;
        complete = true;
        result = value;
        error = failure;
        for (Runnable runnable : waiting) runnable.run();
        waiting.clear();
        return true;
    }

    /** Runs the continuation on the executor after this task completes, and gives the task of its result. */
    public <R> xDXGiDbqwdPkE3<R> czJixvoUv2Lv6en62QKa3iqNAlsRw(Executor executor, Continuation<T, R> continuation) {
        xDXGiDbqwdPkE3<R> next = new xDXGiDbqwdPkE3<>();
        Runnable run = () -> executor.execute(() -> {
            try {
                next.finish(continuation.then(this), null);
            } catch (Exception e) {
                next.finish(null, e);
            }
        });
        synchronized (this) {
            if (!complete) {
                waiting.add(run);
                return next;
            }
        }
        run.run();
        return next;
    }
}
