package app.motion;

import android.view.View;

/**
 * Reaches the activity through the rationale's outer handler and re-requests storage permission
 * without a callback.
 */
public final class StoragePermissionClickListener implements View.OnClickListener {
    public final CapturePermissionHandler.Rationale owner;

    public StoragePermissionClickListener(CapturePermissionHandler.Rationale rationale) {
        this.owner = rationale;
    }

    public void onClick(View view) {
        this.owner.outer.owner.permissionRequester.request(new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"}, null);
    }
}
