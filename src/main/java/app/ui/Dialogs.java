package app.ui;

import android.content.Context;
import android.content.Intent;

/**
 * The confirm action of the app's two-button dialogs: it opens the system Wi-Fi settings, as the
 * Wi-Fi prompt's positive button does.
 */
public final class Dialogs {
    public static void confirm(Context context) {
        context.startActivity(new Intent("android.settings.WIFI_SETTINGS"));
    }
}
