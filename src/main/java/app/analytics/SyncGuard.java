/*
 * run locks on this guard, so actions on the same instance exclude each other, while actions on
 * different guards can overlap.
 */
package app.analytics;

/** Runs actions one at a time. */
public final class SyncGuard {
    public interface Action {
        Object call();
    }

    public synchronized Object run(Action action) {
        return action.call();
    }
}
