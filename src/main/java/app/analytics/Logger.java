/*
 * Wraps android.util.Log with one fixed tag.
 */
package app.analytics;

import android.util.Log;

public final class Logger {
    public static final Logger DEFAULT = new Logger("CrashReports");
    public final String tag;

    public Logger(String tag) {
        this.tag = tag;
    }

    /** Whether messages of the level are logged. */
    public boolean log(int level) {
        return Log.isLoggable(tag, level);
    }

    public void log(int level, String format, Object[] args) {
        // println writes whatever isLoggable says, so filtering is up to the caller. String.format
        // uses the default locale.
        Log.println(level, tag, String.format(format, args));
    }
}
