// Stand-in for the crash-report library's report type (not served by any registry): the session source a crash
// marker carries.
package report;

public abstract class CrashReport {
}
