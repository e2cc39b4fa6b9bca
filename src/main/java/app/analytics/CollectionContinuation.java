/*
 * Runs after an earlier task finishes and ignores that task's result. It sends the files of the
 * given cache entries through the report sender and yields the count the sender returns.
 */
package app.analytics;

import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.Task;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;

import reportserver.ReportSender;

/** Hands the gathered crash and cache files to the report sender; sent files leave the cache. */
public final class CollectionContinuation implements Continuation<Object, Integer> {
    public final CacheClearTask task;
    public final List<CacheEntry> entries;
    public final boolean token;
    public final Executor executor;

    public CollectionContinuation(CacheClearTask task, List<CacheEntry> entries, boolean token, Executor executor) {
        this.task = task;
        this.entries = entries;
        this.token = token;
        this.executor = executor;
    }

    @Override
    public Integer then(Task<Object> previous) throws Exception {
        List<java.io.File> files = new ArrayList<>();
        for (CacheEntry entry : entries) files.add(entry.file);
        int sent = ReportSender.INSTANCE.send(files);
        // Every entry is removed once send returns, whatever count it reports. If send throws,
        // nothing is removed and the task fails with that exception.
        for (CacheEntry entry : entries) entry.remove();
        return sent;
    }
}
