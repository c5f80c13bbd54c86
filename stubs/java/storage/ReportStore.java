// Stand-in for the crash-report library's session report store (not served by any registry): the file store it
// writes into.
package storage;

public final class ReportStore {
    public final FileStore fileStore;

    public ReportStore(FileStore fileStore) {
        this.fileStore = fileStore;
    }
}
