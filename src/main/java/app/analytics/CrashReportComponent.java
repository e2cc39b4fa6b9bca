/*
 * Decides at launch whether the crash-report cache needs starting, and starts it with the context
 * and collection setting given at construction.
 */
package app.analytics;

import android.content.Context;

/** Starts the crash-report cache at launch, when it holds anything. */
public final class CrashReportComponent extends InitializableComponent {
    public final Context context;
    public final Boolean collectionAllowed;

    public CrashReportComponent(ComponentHost host, Context context, Boolean collectionAllowed) {
        super(host);
        this.context = context;
        this.collectionAllowed = collectionAllowed;
    }

    @Override
    public boolean shouldInitialize() {
        // Sets the shared cache manager's context before its directories are read; this happens
        // even when the method returns false.
        CacheManager.INSTANCE.context = context.getApplicationContext();
        // One file in either the internal directory or the cache directory is enough; if both are
        // empty, the cache is not started.
        return CacheManager.listFilesIn(CacheManager.INSTANCE.getInternalDirectory(), FileFilterType.ALL).length > 0
                || CacheManager.listFilesIn(CacheManager.INSTANCE.getCacheDirectory(), FileFilterType.ALL).length > 0;
    }

    @Override
    public void onInitialize() {
        CacheManager.INSTANCE.start(context, collectionAllowed);
    }
}
