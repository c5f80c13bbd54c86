/*
 * Dialog button handler that opens the system Wi-Fi settings screen, using the activity passed to
 * the constructor as the launching context.
 */
package com.drarivan.thermalmotiondetector.flirstreaming.ui.main;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

public final class WifiSettingsClickListener implements DialogInterface.OnClickListener {
    public final Context context;
    public final MainActivity.WifiSettingsHandler handler;

    public WifiSettingsClickListener(MainActivity activity, MainActivity.WifiSettingsHandler wifiSettingsHandler) {
        this.context = activity;
        this.handler = wifiSettingsHandler;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        // This is the value of Settings.ACTION_WIFI_SETTINGS; startActivity throws
        // ActivityNotFoundException if nothing handles it.
        Intent intent = new Intent("android.settings.WIFI_SETTINGS");
        context.startActivity(intent);
    }
}
