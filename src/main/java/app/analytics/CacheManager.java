/*
 * Runs its work for the shared INSTANCE on one background thread. start must come first: it stores
 * the application context that every directory helper reads, sets the provider, and queues a
 * CacheClearTask that waits on the collection token's task. Reports live under
 * files/crash-reports, native ones in its ndk folder, and cached ones under cache/reports.
 * clearCache runs on the caller's thread and empties the app's cache folder recursively.
 */
package app.analytics;

import android.content.Context;

import com.google.android.gms.tasks.Task;

import java.io.File;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/** The crash-report cache: native crash files, cached reports and the tasks that send or drop them. */
public final class CacheManager {
    public static final CacheManager INSTANCE = new CacheManager(Executors.newSingleThreadExecutor());
    public Context context;
    public ProviderHolder providerHolder;
    public final CollectionTokenHolder collectionTokenHolder = new CollectionTokenHolder();
    public final CollectionTokenHolder pendingUploads = new CollectionTokenHolder();
    public final CompletionSource<Object> uploadSignal = new CompletionSource<>();
    public final ExecutorHolder executorHolder;

    public CacheManager(Executor executor) {
        executorHolder = new ExecutorHolder(executor);
    }

    public static final class ExecutorHolder {
        public final Executor value;

        public ExecutorHolder(Executor value) {
            this.value = value;
        }
    }

    public static final class FileProvider {
        public final CacheManager manager;

        public FileProvider(CacheManager manager) {
            this.manager = manager;
        }
    }

    /** The manager with the task that sending waits for. */
    public static final class Wrapper {
        public final CacheManager manager;
        public final Task task;

        public Wrapper(CacheManager manager, Task task) {
            this.manager = manager;
            this.task = task;
        }
    }

    /** Sends the cached reports when collection is allowed, else deletes them, off the main thread. */
    public void start(Context context, Boolean collectionAllowed) {
        // Storing the application context keeps this singleton from holding on to an activity.
        this.context = context.getApplicationContext();
        providerHolder = new ProviderHolder(new FileProvider(this));
        CacheClearTask task = new CacheClearTask(new Wrapper(this, collectionTokenHolder.completionSource.getTask()), collectionAllowed);
        // The single thread runs queued tasks one at a time, in the order start queued them.
        executorHolder.value.execute(task::call);
    }

    public File getInternalDirectory() {
        return new File(context.getFilesDir(), "crash-reports");
    }

    public File getCacheDirectory() {
        return new File(context.getCacheDir(), "reports");
    }

    public File[] getCachedCrashlyticsNDKFiles() {
        // File.listFiles gives null when the folder is missing, and that null is passed on here,
        // while listFilesIn turns it into an empty array.
        return new File(getInternalDirectory(), "ndk").listFiles();
    }

    public static File[] listFilesIn(File directory, FileFilterType filter) {
        File[] files = directory.listFiles(filter);
        return files == null ? new File[0] : files;
    }

    /** Deletes everything in the app's cache folder, then runs the callback if there is one. */
    public void clearCache(Context context, Runnable callback) {
        deleteContents(context.getCacheDir());
        // The callback runs after the deletion, on the same thread.
        if (callback != null) callback.run();
    }

    private static void deleteContents(File directory) {
        for (File file : listFilesIn(directory, FileFilterType.ALL)) {
            // A folder's contents go first because File.delete fails on a folder that still holds
            // files; the top folder itself is kept.
            if (file.isDirectory()) deleteContents(file);
            file.delete();
        }
    }
}
