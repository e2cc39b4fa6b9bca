/*
 * Opens the private shared preferences file named connections once, at construction, and exposes
 * it for reading and writing connection state.
 */
package app.analytics;

import android.content.Context;
import android.content.SharedPreferences;

/** Keeps the state of service connections in the app's preferences. */
public final class ConnectionStore {
    public final SharedPreferences preferences;

    public ConnectionStore(Context context) {
        preferences = context.getSharedPreferences("connections", Context.MODE_PRIVATE);
    }
}
