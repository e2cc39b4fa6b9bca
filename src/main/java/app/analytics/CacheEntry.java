/*
 * Wraps one cached file; remove deletes it, and a directory is deleted only when it is empty.
 */
package app.analytics;

import java.io.File;

/** A cached crash or report file. */
public abstract class CacheEntry {
    public final File file;

    protected CacheEntry(File file) {
        this.file = file;
    }

    public void remove() {
        file.delete();
    }
}
