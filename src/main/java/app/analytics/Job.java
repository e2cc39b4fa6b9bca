/*
 * Pairs an event name with its payload bytes, stored as given without copying.
 */
package app.analytics;

/** One event waiting for transport. */
public final class Job {
    public final String name;
    public final byte[] payload;

    public Job(String name, byte[] payload) {
        this.name = name;
        this.payload = payload;
    }
}
