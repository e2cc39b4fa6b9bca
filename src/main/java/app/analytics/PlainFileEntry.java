/*
 * A cache entry for a plain file, adding nothing beyond what CacheEntry holds.
 */
package app.analytics;

import java.io.File;

public final class PlainFileEntry extends CacheEntry {
    public PlainFileEntry(File file) {
        super(file);
    }
}
