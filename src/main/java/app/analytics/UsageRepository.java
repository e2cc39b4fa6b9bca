/*
 * Sums the usage column of the Shortcut table over one calendar year and records the year's bounds
 * and the first and last time stamps seen. load writes straight into the given state object, which
 * UsageState then shows.
 */
package app.analytics;

import android.database.Cursor;

import java.util.Calendar;

/** The launches counted in the app's shortcuts, over the year they are shown for. */
public final class UsageRepository {
    public final DialogConfig config;

    public UsageRepository(DialogConfig config) {
        this.config = config;
    }

    /** Fills the state with the count, the first and last use, and the span of the year. */
    public void load(UsageState state, int year) {
        Calendar calendar = Calendar.getInstance();
        // clear() drops the current time and every other field, so the set below yields local
        // midnight at the start of January 1.
        calendar.clear();
        calendar.set(year, Calendar.JANUARY, 1);
        state.totalStart = calendar.getTimeInMillis();
        calendar.set(year + 1, Calendar.JANUARY, 1);
        // The end is one millisecond before next year's start, and BETWEEN includes both ends, so
        // for year Y the range covers exactly January 1 of Y through the last millisecond of
        // December 31 of Y.
        state.totalEnd = calendar.getTimeInMillis() - 1;
        try (Cursor cursor = config.database.query(
                "SELECT TOTAL(usage), MIN(time_stamp), MAX(time_stamp) FROM Shortcut WHERE time_stamp BETWEEN ? AND ?",
                String.valueOf(state.totalStart), String.valueOf(state.totalEnd))) {
            // An aggregate query without GROUP BY always returns one row, so moveToFirst succeeds
            // even when no shortcut falls in the year.
            cursor.moveToFirst();
            // TOTAL gives 0.0 rather than NULL over no rows, so an empty year yields a count of 0.
            state.count = cursor.getLong(0);
            // MIN and MAX are NULL when no row matches; the year's own bounds are then used as
            // first and last use.
            state.start = cursor.isNull(1) ? state.totalStart : cursor.getLong(1);
            state.end = cursor.isNull(2) ? state.totalEnd : cursor.getLong(2);
        }
    }
}
