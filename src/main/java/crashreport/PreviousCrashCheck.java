package crashreport;

import android.util.Log;

import item.FileMarker;
import storage.FileStore;
import storage.ReportStore;

import java.io.File;
import java.util.NavigableSet;
import java.util.TreeSet;
import java.util.concurrent.Callable;

/**
 * Returns true when a previous run left a crash marker or when the newest session passes the
 * session check, and false otherwise.
 */
public final class PreviousCrashCheck implements Callable<Boolean>{

    public final CrashContext context;

    public PreviousCrashCheck(CrashContext context) {
        this.context = context;
    }

    public Boolean call() {
        CrashController controller = this.context.controller;
        FileMarker marker = controller.crashMarker;
        // The marker is a file with the marker's name inside its store's base directory.
        if (!new File(marker.store.baseDir, marker.name).exists()) {
            ReportStore store = controller.reporting.store;
            String newestSession = null;
            // Session names sort in descending string order, so first() is the greatest name. An
            // empty sessions directory leaves newestSession null and the result false.
            NavigableSet descendingSet = new TreeSet(FileStore.toList(store.fileStore.sessionsDir.list())).descendingSet();
            if (!descendingSet.isEmpty()) {
                newestSession = (String) descendingSet.first();
            }
            if (newestSession == null || !controller.sessionChecker.check(newestSession)) {
                return Boolean.FALSE;
            }
            return Boolean.TRUE;
        }
        if (Log.isLoggable("FirebaseCrashlytics", Log.VERBOSE)) {
            Log.v("FirebaseCrashlytics", "Found previous crash marker.", null);
        }
        // Deleting the marker means a later check will not find the same crash again.
        new File(marker.store.baseDir, marker.name).delete();
        return Boolean.TRUE;
    }
}
