/*
 * Hands out increasing ids starting at 1, and the atomic counter gives each caller a distinct one.
 */
package app.analytics;

import java.util.concurrent.atomic.AtomicLong;

public final class ItemIds {
    private static final AtomicLong next = new AtomicLong();

    public static long nextId() {
        return next.incrementAndGet();
    }
}
