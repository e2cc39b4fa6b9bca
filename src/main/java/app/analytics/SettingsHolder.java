/*
 * Lazily creates one shared holder for a mutable Settings value, with a fixed default Settings
 * alongside it.
 */
package app.analytics;

import androidx.annotation.RecentlyNonNull;

public final class SettingsHolder {
    public static SettingsHolder instance;

    @RecentlyNonNull
    public static SettingsHolder getInstance() {
        // Locking on the class makes the null check and creation one step, so concurrent first
        // calls cannot create two holders.
        synchronized(SettingsHolder.class) {
            SettingsHolder current = SettingsHolder.instance;
            if (current == null) {
                current = new SettingsHolder();
            }
            SettingsHolder.instance = current;

            return SettingsHolder.instance;
        }
    }

    public final static Settings DEFAULT = new Settings(0, false, false, 0, 0);

    /**
     * Starts as null; nothing here assigns it.
     */
    public Settings settings;
}
