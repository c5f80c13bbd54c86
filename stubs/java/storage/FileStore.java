// Stand-in for the crash-report library's file store (not served by any registry): its base and sessions directories.
package storage;

import java.io.File;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public final class FileStore {
    public final File baseDir;
    public final File sessionsDir;

    public FileStore(File baseDir, File sessionsDir) {
        this.baseDir = baseDir;
        this.sessionsDir = sessionsDir;
    }

    /** The array as a list; a null array (e.g. File.list() of a missing directory) gives an empty list. */
    public static <T> List<T> toList(T[] array) {
        return array == null ? Collections.<T>emptyList() : Arrays.asList(array);
    }
}
