/*
 * Holds one Scheduler shared by the whole process.
 */
package app.analytics;

public final class Schedulers {
    public static final Scheduler MAIN = new Scheduler();
}
