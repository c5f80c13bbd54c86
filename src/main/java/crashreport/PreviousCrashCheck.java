package crashreport;

import android.util.Log;

import item.ItemBinding;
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
        MotionListener listener = this.context.listener;
        ItemBinding marker = listener.crashMarker;
        // The marker is a file named by the binding inside its store's base directory.
        if (!new File(((FileStore) marker.store).baseDir, (String) marker.name).exists()) {
            ReportStore store = listener.reporting.store;
            String str = null;
            // Session names sort in descending string order, so first() is the greatest name. An
            // empty sessions directory leaves str null and the result false.
            NavigableSet descendingSet = new TreeSet(FileStore.toList(store.fileStore.sessionsDir.list())).descendingSet();
            if (!descendingSet.isEmpty()) {
                str = (String) descendingSet.first();
            }
            if (str == null || !listener.sessionChecker.check(str)) {
                return Boolean.FALSE;
            }
            return Boolean.TRUE;
        }
        // Priority 2 is Log.VERBOSE.
        if (Log.isLoggable("FirebaseCrashlytics", 2)) {
            Log.v("FirebaseCrashlytics", "Found previous crash marker.", null);
        }
        // Deleting the marker means a later check will not find the same crash again.
        new File(((FileStore) marker.store).baseDir, (String) marker.name).delete();
        return Boolean.TRUE;
    }
}
