/*
 * Keeps the contexts waiting for dispatch in the order they were added and, on a SCHEDULE signal,
 * drains each one's jobs from the store to every listener.
 */
package app.analytics;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/** Hands the stored events of the scheduled contexts to the listeners, which send them. */
public final class Dispatcher {
    public final EventTransport.EventStore store;
    public final Set<TransportContext> pending = new LinkedHashSet<>();
    public final List<Listener> listeners = new ArrayList<>();

    public interface Listener {
        void onEvents(TransportContext context, List<Job> jobs);
    }

    public Dispatcher(EventTransport.EventStore store) {
        this.store = store;
    }

    public synchronized void dispatch(ContextFlag flag) {
        if (flag != ContextFlag.SCHEDULE) return;
        // Iterates a copy because the loop removes from pending; a context with no stored events
        // still reaches the listeners, with an empty list.
        for (TransportContext context : new ArrayList<>(pending)) {
            pending.remove(context);
            List<Job> jobs = store.take(context);
            for (Listener listener : listeners) listener.onEvents(context, jobs);
        }
    }
}
