package app.motion;

import android.app.Activity;

import com.google.android.material.snackbar.Snackbar;
import com.drarivan.thermamotion.flirstreaming.R;

import app.permissions.PermissionCallback2;

/**
 * Shows the storage rationale as a snackbar on the stream layout root. Its action re-requests the
 * permission.
 */
public final class StoragePermissionRationale implements PermissionCallback2 {
    public final MotionDetectionFragment owner;
    public final Activity activity;

    public StoragePermissionRationale(MotionDetectionFragment owner, Activity activity) {
        this.owner = owner;
        this.activity = activity;
    }

    @Override
    public void showRationale() {
        Snackbar mSnackbar = Snackbar.make(owner.binding.root, this.activity.getString(R.string.permission_rationale_storage), Snackbar.LENGTH_INDEFINITE);
        mSnackbar.setAction(android.R.string.ok, new StorageRetryClickListener(this));
        mSnackbar.show();
    }
}
