package app.analytics;

/** Completes its task once; clear starts a new, open task. */
public final class CompletionSource<T> {
    public xDXGiDbqwdPkE3<T> task = new xDXGiDbqwdPkE3<>();

    public boolean yejv3gxkckPc39nYN1(T value) {
        return task.finish(value, null);
    }

    public void clear() {
        task = new xDXGiDbqwdPkE3<>();
    }
}
