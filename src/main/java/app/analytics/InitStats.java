/*
 * Process-wide counters of components created and of initializations; only the initialization
 * count is atomic.
 */
package app.analytics;

import java.util.concurrent.atomic.AtomicInteger;

/** How many components were made and initialized. */
public final class InitStats {
    public static int createdCount;
    public static final AtomicInteger initCounter = new AtomicInteger();
}
