/*
 * Shows a short toast when a permission request is cancelled, using the activity held by the
 * fragment.
 */
package app.motion;

import android.app.Activity;
import android.widget.Toast;

import permission.PermissionCallback;

public final class PermissionCancelCallback implements PermissionCallback {
    public final MotionDetectionFragment owner;

    public PermissionCancelCallback(MotionDetectionFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onCancelled() {
        Activity activity = owner.activityRef.get();
        // The toast is skipped when the activity is already gone or is finishing.
        if (activity != null && !activity.isFinishing()) {
            Toast.makeText(activity, "Permission request was canceled", Toast.LENGTH_SHORT).show();
        }
    }
}
