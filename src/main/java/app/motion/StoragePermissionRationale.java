/*
 * Explains why storage access is needed with a snackbar on the fragment's root view. The
 * snackbar's OK action issues the write-storage permission request again through
 * StorageRetryClickListener.
 */
package app.motion;

import android.app.Activity;

import com.google.android.material.snackbar.Snackbar;
import com.drarivan.thermamotion.flirstreaming.R;

import app.permissions.PermissionRationale;

public final class StoragePermissionRationale implements PermissionRationale {
    public final MotionDetectionFragment owner;
    public final Activity activity;

    public StoragePermissionRationale(MotionDetectionFragment owner, Activity activity) {
        this.owner = owner;
        this.activity = activity;
    }

    @Override
    public void showRationale() {
        // LENGTH_INDEFINITE keeps the snackbar up until it is acted on or dismissed, so the retry
        // action stays reachable.
        Snackbar snackbar = Snackbar.make(owner.binding.root, this.activity.getString(R.string.permission_rationale_storage), Snackbar.LENGTH_INDEFINITE);
        snackbar.setAction(android.R.string.ok, new StorageRetryClickListener(this));
        snackbar.show();
    }
}
