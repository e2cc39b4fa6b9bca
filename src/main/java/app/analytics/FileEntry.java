/*
 * Pairs a crash file, kept by CacheEntry, with a string metadata map held as given.
 */
package app.analytics;

import java.io.File;
import java.util.Map;

/** A native crash file with its metadata. */
public final class FileEntry extends CacheEntry {
    public final Map<String, String> metadata;

    public FileEntry(File file, Map<String, String> metadata) {
        super(file);
        this.metadata = metadata;
    }
}
