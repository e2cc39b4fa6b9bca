/*
 * A value holder for a sampling period, with one shared default instance whose period is 16.
 */
package app.analytics;

/** How often a channel is sampled. */
public final class Timings {
    public static final Timings DEFAULT = new Timings(16L);
    public final long periodMs;

    public Timings(long periodMs) {
        this.periodMs = periodMs;
    }
}
