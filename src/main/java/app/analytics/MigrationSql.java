/*
 * Runs SQL statements in order. A failing statement throws, and the ones after it do not run.
 */
package app.analytics;

public final class MigrationSql {
    /** Runs the statements in order. */
    public static void executeAll(Database database, String... statements) {
        for (String sql : statements) database.execSQL(sql);
    }
}
