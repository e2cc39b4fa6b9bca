/*
 * A file filter with one constant that accepts every file.
 */
package app.analytics;

import java.io.File;
import java.io.FileFilter;

public enum FileFilterType implements FileFilter {
    ALL;

    @Override
    public boolean accept(File file) {
        return true;
    }
}
