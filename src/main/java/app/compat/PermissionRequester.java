package app.compat;

import android.app.Activity;
import android.text.TextUtils;

import androidx.core.content.ContextCompat;

import java.util.Arrays;

/**
 * Helper for accessing features in runtime permissions.
 */
public final class PermissionRequester extends ContextCompat {

    public static final int defaultRequestCode = 0;

    /**
     * Request certain permissions from the the Android system
     *
     * @param requestCode The given request code
     * @param activity    The invoking Android Activity
     * @param permissions The permissions to request
     * @throws IllegalArgumentException If an invalid permission (null/empty) is given
     */
    public static void requestPermissions(final int requestCode, final Activity activity, final String[] permissions) {
        // Every entry is checked before any request is made. One null or empty value rejects the
        // whole array, and a null array fails here.
        for (String permission : permissions) {
            if (TextUtils.isEmpty(permission)) {
                throw new IllegalArgumentException("Permission request for permissions " + Arrays.toString(permissions) + " must not contain null or empty values");
            }
        }

        // The callback runs synchronously on every call, right before the system request.
        if (activity instanceof RationaleListener) {
            ((RationaleListener) activity).onShowRationale();
        }

        // Activity.requestPermissions needs API level 23 or later.
        activity.requestPermissions(permissions, requestCode);
    }

    // Implemented by activities that want a callback before permissions are requested
    public interface RationaleListener {
        void onShowRationale();
    }
}
