/*
 * A snackbar action that repeats the write-external-storage permission request, using the fragment
 * reached through the rationale's owner field.
 */
package app.motion;

import android.view.View;

public final class StorageRetryClickListener implements View.OnClickListener {
    public final StoragePermissionRationale owner;

    public StorageRetryClickListener(StoragePermissionRationale rationale) {
        this.owner = rationale;
    }

    public void onClick(View view) {
        this.owner.owner.permissionRequester.request(new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"}, null);
    }
}
