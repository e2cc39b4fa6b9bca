/*
 * Each logEvent call records the name in the events list, then wraps it in a Job whose payload is
 * the name's UTF-8 bytes. The Job goes to SyncGuard inside a TaskRunner, together with the
 * transport and the fixed "analytics" backend context. Dispatched jobs become log lines only
 * through the listener that the constructor registers.
 */
package app.analytics;

import android.os.Bundle;
import android.util.Log;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;

/**
 * The app's analytics: events are kept in order and go through the event transport, whose
 * dispatcher writes them to the log; nothing leaves the device.
 */
public final class AnalyticsTracker {
    public final List<String> events = new ArrayList<>();
    public final EventTransport transport = new EventTransport(Executors.newSingleThreadExecutor());
    public final TransportContext context = TransportContext.builder().setBackendName("analytics").build();
    private final SyncGuard guard = new SyncGuard();

    public AnalyticsTracker() {
        transport.dispatcher.listeners.add((target, jobs) -> {
            for (Job job : jobs) Log.i("Analytics", target + ": " + job.name);
        });
    }

    public void logEvent(String name) {
        events.add(name);
        guard.run(new TaskRunner(transport, context, new Job(name, name.getBytes(StandardCharsets.UTF_8))));
    }

    /** Bit 1 of the mask leaves params at its default, no parameters. */
    public static void track(AnalyticsTracker tracker, String name, Bundle params, int mask) {
        // Mask 2, or a null bundle, logs the name alone. Mask 0 with a bundle logs the name, a
        // space and the bundle's toString text.
        tracker.logEvent((mask & 2) != 0 || params == null ? name : name + " " + params);
    }
}
