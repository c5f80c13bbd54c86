/*
 * An AutoValue abstract value type that holds a crash report source, a marker file and a session
 * id; its implementation is generated by the annotation processor.
 */
package crashreport;

import com.google.auto.value.AutoValue;

import report.CrashReport;

import java.io.File;

@AutoValue
public abstract class CrashMarker {
    public abstract CrashReport getSessionSource();

    public abstract File getMarkerFile();

    public abstract String getSessionId();
}
