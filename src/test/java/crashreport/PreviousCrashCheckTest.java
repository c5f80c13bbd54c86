/*
 * Checks that the previous-crash check reports a crash once and then answers no. A marker file is
 * made in a temporary folder, a file store and crash controller are built over it, and the check
 * is called twice. The controller is given a session filter that accepts every session id.
 */
package crashreport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import item.FileMarker;
import storage.FileStore;
import storage.ReportStore;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class PreviousCrashCheckTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void markerAnswersTrueOnceThenNoSessionAnswersFalse() throws Exception {
        File base = folder.getRoot();
        File marker = new File(base, "crash_marker");
        // The marker must exist before the controller is built, standing for a crash in the last
        // run.
        assertTrue(marker.createNewFile());
        FileStore files = new FileStore(base, new File(base, "sessions"));
        CrashController controller = new CrashController(new FileMarker(files, "crash_marker"),
                new CrashController.Reporting(new ReportStore(files)), sessionId -> true);
        PreviousCrashCheck check = new PreviousCrashCheck(new CrashContext(controller));

        assertEquals(Boolean.TRUE, check.call());
        // The first call removes the marker, so the second call finds neither it nor a session to
        // report and answers false.
        assertTrue(!marker.exists());
        assertEquals(Boolean.FALSE, check.call());
    }
}
