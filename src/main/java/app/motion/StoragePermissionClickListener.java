/*
 * A click handler that requests write-external-storage permission again, through the fragment
 * reached from the rationale's outer action.
 */
package app.motion;

import android.view.View;

public final class StoragePermissionClickListener implements View.OnClickListener {
    public final MotionStartAction.Rationale owner;

    public StoragePermissionClickListener(MotionStartAction.Rationale rationale) {
        this.owner = rationale;
    }

    public void onClick(View view) {
        this.owner.outer.fragment().permissionRequester.request(new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"}, null);
    }
}
