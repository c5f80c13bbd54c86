// Stand-in for the crash-report library's file marker (not served by any registry): a marker file named `name`
// inside the base directory of `store`.
package item;

import storage.FileStore;

public final class FileMarker {
    public final FileStore store;
    public final String name;

    public FileMarker(FileStore store, String name) {
        this.store = store;
        this.name = name;
    }
}
