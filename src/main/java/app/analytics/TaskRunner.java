/*
 * Packages one job as an action whose call saves the job to the component's store under the given
 * context, then has the component's scheduler schedule that context with the argument 1.
 */
package app.analytics;

public final class TaskRunner implements SyncGuard.Action {
    /**
     * Component whose store and scheduler receive the job.
     */
    public final EventTransport component;
    public final TransportContext queue;
    public final Job job;

    public TaskRunner(EventTransport component, TransportContext queue, Job job) {
        this.component = component;
        this.queue = queue;
        this.job = job;
    }

    @Override
    public Object call() {
        this.component.store.save(this.queue, this.job);
        this.component.scheduler.schedule(this.queue,1);
        // The action has no result, so callers always receive null.
        return null;
    }
}
