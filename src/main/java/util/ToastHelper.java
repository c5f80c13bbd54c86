package util;

import android.content.Context;
import android.widget.Toast;

/** The app's toasts: one text, long duration. */
public final class ToastHelper {
    private ToastHelper() {
    }

    public static Toast makeText(Context context, String text) {
        return Toast.makeText(context, text, Toast.LENGTH_LONG);
    }
}
