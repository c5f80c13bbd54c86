// Stand-in for the crash-report library's controller (not served by any registry): the crash marker, the report
// storage and the session check that PreviousCrashCheck reads.
package crashreport;

import item.FileMarker;
import storage.ReportStore;

public final class CrashController {
    public final FileMarker crashMarker;
    public final Reporting reporting;
    public final SessionChecker sessionChecker;

    public CrashController(FileMarker crashMarker, Reporting reporting, SessionChecker sessionChecker) {
        this.crashMarker = crashMarker;
        this.reporting = reporting;
        this.sessionChecker = sessionChecker;
    }

    /** The report side of the controller: where session reports are stored. */
    public static final class Reporting {
        public final ReportStore store;

        public Reporting(ReportStore store) {
            this.store = store;
        }
    }

    /** Answers whether the session with the given id ended in a crash. */
    public interface SessionChecker {
        boolean check(String sessionId);
    }
}
