package app.motion;

import android.media.MediaScannerConnection;
import android.net.Uri;

import java.util.Objects;

/**
 * The scan result is ignored. Android passes a null uri when the scan fails.
 */
public final class MediaScanListener implements MediaScannerConnection.OnScanCompletedListener {

    @Override
    public void onScanCompleted(String str, Uri uri) {
        Objects.toString(uri);
    }
}
