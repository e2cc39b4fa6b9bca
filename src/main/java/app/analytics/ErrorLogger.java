/*
 * Logs the error with its stack trace at error level under the tag "Launcher", using the error's
 * own message when none is given.
 */
package app.analytics;

import android.util.Log;

public final class ErrorLogger {
    /** Bit 1 (or bit 0 for the short form) of the mask leaves the message at its default. */
    public static void log(Throwable error, String message, int mask) {
        Log.e("Launcher", message == null ? String.valueOf(error.getMessage()) : message, error);
    }
}
