/*
 * Wires a store of jobs grouped by transport context to a dispatcher and a scheduler: scheduling
 * marks a context pending and queues a runnable on the executor, and dispatching drains pending
 * contexts from the store to the listeners. The store is made here and given to the dispatcher, so
 * both share one store.
 */
package app.analytics;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executor;

/** The event transport: a store of events by context and a scheduler that has them dispatched. */
public final class EventTransport {
    public final EventStore store = new EventStore();
    public final Dispatcher dispatcher = new Dispatcher(store);
    public final WorkScheduler scheduler;

    public EventTransport(Executor executor) {
        scheduler = new WorkScheduler(executor, dispatcher);
    }

    public static final class EventStore {
        public final Map<TransportContext, List<Job>> events = new LinkedHashMap<>();

        public synchronized void save(TransportContext context, Job job) {
            // The first job for a context creates its list; the LinkedHashMap keeps contexts in
            // the order they first received a job.
            events.computeIfAbsent(context, key -> new ArrayList<>()).add(job);
        }

        public synchronized List<Job> take(TransportContext context) {
            // Removing the list hands each job out once; a context with nothing stored gets a
            // fresh empty list, never null.
            List<Job> jobs = events.remove(context);
            return jobs == null ? new ArrayList<>() : jobs;
        }
    }

    public static final class WorkScheduler {
        public final Executor executor;
        public final Dispatcher dispatcher;

        public WorkScheduler(Executor executor, Dispatcher dispatcher) {
            this.executor = executor;
            this.dispatcher = dispatcher;
        }

        /** Queues a dispatch of the context's events; attempt counts the tries. */
        public void schedule(TransportContext context, int attempt) {
            // A context scheduled again before it is dispatched stays in pending only once, since
            // pending is a set.
            dispatcher.pending.add(context);
            executor.execute(new ActionRunnable(dispatcher));
        }
    }
}
