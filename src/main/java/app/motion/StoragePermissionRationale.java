package app.motion;

import android.app.Activity;

import com.google.android.material.snackbar.Snackbar;
import com.drarivan.thermamotion.flirstreaming.R;

import permission.PermissionCallback2;

/**
 * Shows the storage rationale as a snackbar on the stream layout root. Its action re-requests the
 * permission.
 */
public final class StoragePermissionRationale implements PermissionCallback2 {
    public final ThermalStreamActivity owner;
    public final Activity activity;

    public StoragePermissionRationale(ThermalStreamActivity owner, Activity activity) {
        this.owner = owner;
        this.activity = activity;
    }

    @Override
    public void showRationale() {
        Snackbar mSnackbar = Snackbar.h(owner.binding.root, this.activity.getString(R.string.permission_rationale_storage));
        mSnackbar.i(new StorageRetryClickListener(this));
        mSnackbar.j();
    }
}
