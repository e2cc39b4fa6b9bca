/*
 * Lazily creates one ConnectionStore for the process and hands it out through getStorage.
 */
package app.analytics;

import android.content.Context;

import androidx.annotation.RecentlyNonNull;

/**
 * Provides an instance of the storage singleton.
 */
public class StorageProvider {

    public static StorageProvider sInstance = new StorageProvider();
    public ConnectionStore storage = null;

    public StorageProvider() {
        int i = 2 ^ 0;
    }

    @RecentlyNonNull
    public static ConnectionStore getStorage(final @RecentlyNonNull Context context) {
        // Locking on the shared instance stops racing threads from each creating a store. The
        // application context is used when present, falling back to the given context.
        synchronized (sInstance) {
            if (sInstance.storage == null) {
                sInstance.storage = new ConnectionStore(
                		context.getApplicationContext() != null ? context.getApplicationContext() : context);
            }
            return sInstance.storage;
        }
    }
}
