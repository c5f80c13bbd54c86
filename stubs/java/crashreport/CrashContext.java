// Stand-in for the crash-report library's core object (not served by any registry): holds the controller that the
// previous-crash check reads.
package crashreport;

public final class CrashContext {
    public final CrashController controller;

    public CrashContext(CrashController controller) {
        this.controller = controller;
    }
}
