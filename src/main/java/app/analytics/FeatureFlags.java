/*
 * Static access to remote boolean flags; config must be assigned, as DialogConfig does, before
 * getBoolean is called.
 */
package app.analytics;

/** The feature flags, read from the remote values; an unset flag is null. */
public final class FeatureFlags {
    public static RemoteConfig config;
    public static boolean longClickEnabled;

    public static Boolean getBoolean(String key) {
        return config.getBoolean(key);
    }
}
