/*
 * Decides what happens to cached crash reports, based on a data-collection flag. call() gathers
 * the cached NDK crash files and the files in the cache directory into one list of entries. When
 * the flag is true, it completes the collection token and chains a CollectionContinuation,
 * carrying that list, after the wrapper's task on the manager's executor. Otherwise it deletes the
 * internal directory's files and every entry, clears pending uploads and completes the upload
 * signal.
 */
package app.analytics;

import android.util.Log;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.io.File;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Objects;
import java.util.concurrent.Callable;
import java.util.concurrent.Executor;

public class CacheClearTask implements Callable {
   public final CacheManager.Wrapper wrapper;
   public final Boolean collectionToken;

   public CacheClearTask(CacheManager.Wrapper wrapper, Boolean collectionToken) {
      this.wrapper = wrapper;
      this.collectionToken = collectionToken;
   }

   @Override
   public Object call() {
      ProviderHolder providerHolder = this.wrapper.manager.providerHolder;
      Objects.requireNonNull(providerHolder);
      Logger.DEFAULT.log(Log.DEBUG);
      File[] ndkFiles = ((CacheManager.FileProvider)providerHolder.provider).manager.getCachedCrashlyticsNDKFiles();
      File[] cachedFiles = ((CacheManager.FileProvider)providerHolder.provider).manager.getCacheDirectory().listFiles();
      // File.listFiles() returns null when the directory is missing or unreadable, so an empty
      // array keeps the loop below from failing.
      if (cachedFiles == null) {
         cachedFiles = new File[0];
      }

      // NDK files go in first, each paired with an empty map, then plain cache files; both
      // branches below work on this one combined list.
      LinkedList entries = new LinkedList();
      if (ndkFiles != null) {
         for (File file : ndkFiles) {
            file.getPath();
            Logger.DEFAULT.log(Log.DEBUG);
            entries.add(new FileEntry(file, Collections.emptyMap()));
         }
      }

      for (File file : cachedFiles) {
         entries.add(new PlainFileEntry(file));
      }

      if (entries.isEmpty()) {
         Logger.DEFAULT.log(Log.DEBUG);
      }

      // The returned Task depends on the branch: the continuation's task when collecting, or an
      // already completed task after deletion.
      if (this.collectionToken) {
         Logger.DEFAULT.log(Log.DEBUG);
         boolean token = this.collectionToken;
         CollectionTokenHolder tokenHolder = this.wrapper.manager.collectionTokenHolder;
         Objects.requireNonNull(tokenHolder);
         if (token) {
            tokenHolder.completionSource.trySetResult(null);
            CacheManager.Wrapper wrapper = this.wrapper;
            Executor executor = wrapper.manager.executorHolder.value;
            Task task = wrapper.task;
            return task.continueWith(executor, new CollectionContinuation(this, entries, token, executor));
         }

         throw new IllegalStateException("An invalid data collection token was used.");
      }

      // No data collection allowed: delete everything that was cached
      Logger.DEFAULT.log(Log.DEBUG);
      // Internal files are deleted first and the entries next; the upload signal is completed
      // last, after pending uploads are cleared.
      File[] internalFiles = CacheManager.listFilesIn(this.wrapper.manager.getInternalDirectory(), FileFilterType.ALL);
      int count = internalFiles.length;

      for (int index = 0; index < count; ++index) {
         internalFiles[index].delete();
      }

      Objects.requireNonNull(this.wrapper.manager.providerHolder);
      Iterator iterator = entries.iterator();

      while (iterator.hasNext()) {
         ((CacheEntry)iterator.next()).remove();
      }

      this.wrapper.manager.pendingUploads.completionSource.clear();
      this.wrapper.manager.uploadSignal.trySetResult(null);
      return Tasks.forResult(null);
   }
}
