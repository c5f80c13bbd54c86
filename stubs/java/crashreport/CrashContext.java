// Stand-in for the crash-report library's core object (not served by any registry): holds the controller that the
// previous-crash check reads.
package crashreport;

public final class CrashContext {
    public final MotionListener listener;

    public CrashContext(MotionListener listener) {
        this.listener = listener;
    }
}
