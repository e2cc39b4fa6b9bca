/*
 * Reads typed remote values from private preferences.
 */
package app.analytics;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Remote values as last fetched, kept in the "remote_config" preferences; an unset value is null.
 */
public final class RemoteConfig {
    public final SharedPreferences values;

    public RemoteConfig(Context context) {
        values = context.getSharedPreferences("remote_config", Context.MODE_PRIVATE);
    }

    public Boolean getBoolean(String key) {
        // contains is checked first, so a missing key gives null rather than the default false.
        return values.contains(key) ? values.getBoolean(key, false) : null;
    }

    public Long getLong(String key) {
        // The same rule applies here: a missing key gives null, not 0.
        return values.contains(key) ? values.getLong(key, 0L) : null;
    }
}
