package com.zentetor.thermalsdk.androidsdk.live.discovery;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Process;

/**
 * Static checks meant to run before discovery; each one throws SecurityException instead of
 * returning a result.
 */
public class PermissionHandler {

     static String[] PERMISSIONS_FOR_NW_DISCOVERY = {
             "android.permission.ACCESS_WIFI_STATE",
             "android.permission.CHANGE_WIFI_MULTICAST_STATE",
             "android.permission.CHANGE_WIFI_STATE",
             "android.permission.ACCESS_NETWORK_STATE",
             "android.permission.CHANGE_NETWORK_STATE",
             "android.permission.INTERNET",
             "android.permission.ACCESS_COARSE_LOCATION"
    };

    static String[] PERMISSIONS_FOR_BLUETOOTH = {
            "android.permission.BLUETOOTH",
            "android.permission.BLUETOOTH_ADMIN",
            "android.permission.ACCESS_FINE_LOCATION",
    };


    /**
     * Check for Bluetooth discovery permission for the calling application. Throws security exception
     * on failure.
     * @param context Current UI context.
     */
    public static void checkBluetoothPermissions(Context context) {
        //Check permissions:
        for (String permission : PERMISSIONS_FOR_BLUETOOTH) {
            // Permissions are checked in array order and the first denied one aborts, so the
            // message names only that one. Passing the own pid and uid checks what this app holds.
            if (context.checkPermission(permission, Process.myPid(), Process.myUid()) == PackageManager.PERMISSION_DENIED) {
                throw new SecurityException("Can't scan network, missing permission:" + permission);
            }
        }
    }

    /**
     * Check for network discovery permission for the calling application. Throws security exception
     * on failure.
     * @param context Current UI context.
     */
    public static void checkWifiPermissions(Context context) {
        //Check permissions:
        for (String permission : PERMISSIONS_FOR_NW_DISCOVERY) {
            // Same rule for the network list: the first denied permission in array order is the
            // one reported.
            if (context.checkPermission(permission, Process.myPid(), Process.myUid()) == PackageManager.PERMISSION_DENIED) {
                throw new SecurityException("Can't scan network, missing permission:" + permission);
            }
        }
    }
}
