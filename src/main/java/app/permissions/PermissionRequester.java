package app.permissions;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import androidx.fragment.app.Fragment;

import permission.PermissionCallback;

/**
 * Asks for permissions on behalf of a fragment. Where the system says the user should first be
 * told why, the rationale is shown instead; a request that ends without an answer is reported to
 * the cancel callback.
 */
public final class PermissionRequester {
    public final Context context;
    public final Fragment fragment;
    public final PermissionCallback cancelCallback;

    public PermissionRequester(Fragment fragment, PermissionCallback cancelCallback) {
        this.context = fragment.requireContext();
        this.fragment = fragment;
        this.cancelCallback = cancelCallback;
    }

    /**
     * Callers run on the stream thread as well as on the UI thread, so the fragment asks on the UI
     * thread, and only while it is still added. rationale may be null.
     */
    public void request(String[] permissions, PermissionRationale rationale) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (!fragment.isAdded()) return;
                if (rationale != null && fragment.shouldShowRequestPermissionRationale(permissions[0])) {
                    rationale.showRationale();
                } else {
                    fragment.requestPermissions(permissions, 1);
                }
            }
        });
    }

    /**
     * The fragment's permission result. No results means the request was cancelled.
     */
    public void onResult(int[] grantResults) {
        if (grantResults.length == 0) {
            cancelCallback.onCancelled();
        }
    }
}
