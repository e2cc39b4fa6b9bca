/*
 * Runnable that, when run, dispatches the SCHEDULE context flag to the dispatcher it was given.
 */
package app.analytics;

public final class ActionRunnable implements Runnable {
    public final Dispatcher target;

    public ActionRunnable(Dispatcher target) {
        this.target = target;
    }

    @Override
    public final void run() {
        this.target.dispatch(ContextFlag.SCHEDULE);
    }
}
