/*
 * Holds five values fixed at construction; no range is enforced, so a zero or negative limit
 * passes through as given.
 */
package app.analytics;

/** A client's settings: version, two switches, and two limits. */
public final class Settings {
    public final int version;
    public final boolean requiresSignIn;
    public final boolean requiresTelemetry;
    public final int batchPeriod;
    public final int maxRetries;

    public Settings(int version, boolean requiresSignIn, boolean requiresTelemetry, int batchPeriod, int maxRetries) {
        this.version = version;
        this.requiresSignIn = requiresSignIn;
        this.requiresTelemetry = requiresTelemetry;
        this.batchPeriod = batchPeriod;
        this.maxRetries = maxRetries;
    }
}
