package com.zentetor.thermalsdk.androidsdk.live.discovery;

import android.net.wifi.WifiManager;

import com.zentetor.thermalsdk.log.ThermalLog;

import java.lang.reflect.Method;
import java.net.InetAddress;
import java.net.InterfaceAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;

/**
 * Detects whether this device itself serves a Wi-Fi hotspot, and finds its address on it.
 */
final class WifiHotspotHelper {

    private static final String LOG_TAG = "WifiHotspotHelper";

    private static final String ANDROID_DEVICE_HOTSPOT_IP = "192.168.1.1";
    /**
     * Only interfaces with one of these exact names are examined by getHotspotAddress; all others
     * are skipped, whatever their addresses.
     */
    private static final String HOTSPOT_NETWORK_INTERFACE_NAME_ALT = "wlan0";
    private static final String HOTSPOT_NETWORK_INTERFACE_NAME_ALT_2 = "swlan0";
    private static final String HOTSPOT_NETWORK_INTERFACE_NAME_DEFAULT = "wl0.1";

    /**
     * Gets the network address for the hotspot network interface, if one exists.
     *
     * @return the first non-loopback IPv4 address of a known hotspot interface, or null if none found
     */
    public static InetAddress getHotspotAddress() {
        // Look only at interfaces with known hotspot names and pick the first
        // address that is not IPv6 (contains no ':') and not a loopback address.
        try {
            // A null enumeration means no interfaces, and the result is null.
            for (Enumeration<NetworkInterface> intfs = NetworkInterface.getNetworkInterfaces(); intfs != null && intfs.hasMoreElements(); ) {
                NetworkInterface intf = intfs.nextElement();
                String name = intf.getName();
                if (!name.equals(HOTSPOT_NETWORK_INTERFACE_NAME_DEFAULT) && !name.equals(HOTSPOT_NETWORK_INTERFACE_NAME_ALT) && !name.equals(HOTSPOT_NETWORK_INTERFACE_NAME_ALT_2)) {
                    continue;
                }
                for (Enumeration<InetAddress> addrs = intf.getInetAddresses(); addrs.hasMoreElements(); ) {
                    InetAddress inetAddress = addrs.nextElement();
                    boolean validIP = inetAddress.getHostAddress().indexOf(':') == -1;
                    ThermalLog.d(LOG_TAG, "Possible hotspot address: " + inetAddress + ", loopback: " + inetAddress.isLoopbackAddress() + ", validIP: " + validIP);
                    // Interfaces are visited in enumeration order, so when several hotspot
                    // interfaces exist the first one listed wins.
                    if (validIP && !inetAddress.isLoopbackAddress()) {
                        return inetAddress;
                    }
                }
            }
        } catch (SocketException ex) {
            // Failures are logged and return null, the same result as no hotspot.
            ThermalLog.w(LOG_TAG, "Cannot get hotspot address: " + ex.getMessage());
        }
        return null;
    }

    /**
     * Find out if Android device is running in hotspot mode, using the hidden
     * isWifiApEnabled method via reflection and falling back to address matching.
     *
     * @param wifiManager provided internally
     * @return true if hotspot active, false otherwise
     */
    public static boolean isHotspotRunning(WifiManager wifiManager) {
        try {
            Method method = wifiManager.getClass().getMethod("isWifiApEnabled");
            // Any failure lands in the catch and switches to address matching. That covers a
            // missing method, a refused call, or a null result failing to unbox.
            return (Boolean) method.invoke(wifiManager);
        } catch (Exception ign) {
            ThermalLog.w(LOG_TAG, "isWifiApEnabled failed, using fallback method");
            return isHotspotRunningNameMatching();
        }
    }

    /**
     * Find out if Android device is running in hotspot mode, by checking for the hotspot ip address
     *
     * @return true if hotspot active, false otherwise
     */
    public static boolean isHotspotRunningNameMatching() {
        try {
            for (Enumeration<NetworkInterface> intfs = NetworkInterface.getNetworkInterfaces(); intfs != null && intfs.hasMoreElements(); ) {
                NetworkInterface intf = intfs.nextElement();
                // Loopback, down, virtual and point-to-point interfaces are skipped before any
                // address is looked at.
                if (intf.isLoopback() || !intf.isUp() || intf.isVirtual() || intf.isPointToPoint()) {
                    continue;
                }
                for (InterfaceAddress interfaceAddress : intf.getInterfaceAddresses()) {

                    if (interfaceAddress.getAddress() != null) {

                        // Matches the interface's own address exactly, so 192.168.1.10 or
                        // 192.168.1.100 does not count.
                        if(interfaceAddress.getAddress().getHostAddress().equals(ANDROID_DEVICE_HOTSPOT_IP)){ //ANDROID_DEVICE_HOTSPOT_IP = 192.168.1.1
                            ThermalLog.d(LOG_TAG, "Found hotspot network: " + intf.getDisplayName() + ", supports multicast: " + intf.supportsMulticast());
                            return true;
                        }
                    }
                }
            }
        } catch (SocketException ex) {
            // An enumeration error counts as no hotspot.
            ThermalLog.w(LOG_TAG, "Error finding hotspot: " + ex.getMessage());
        }
        return false;
    }

    /**
     * Wi-Fi access point state constants.
     */
    public static class ApWifiState {

        /**
         * Action and extras of the access point state broadcast. The int constants below are the
         * values read from EXTRA_WIFI_AP_STATE, and EXTRA_PREVIOUS_WIFI_AP_STATE holds the earlier
         * state.
         */
        public static final String WIFI_AP_STATE_CHANGED_ACTION =
                "android.net.wifi.WIFI_AP_STATE_CHANGED";
        /**
         * Extra used with {@link #WIFI_AP_STATE_CHANGED_ACTION}
         * This extra indicates the current state of the access point.
         */
        public static final String EXTRA_WIFI_AP_STATE = "wifi_state";
        /**
         * Wi-Fi AP is currently being disabled. The state will change to {@link #WIFI_AP_STATE_DISABLED} if
         * it finishes successfully.
         */
        public static final int WIFI_AP_STATE_DISABLING = 10;
        /**
         * Wi-Fi AP is disabled.
         */
        public static final int WIFI_AP_STATE_DISABLED = 11;
        /**
         * Wi-Fi AP is currently being enabled. The state will change to {@link #WIFI_AP_STATE_ENABLED} if
         * it finishes successfully.
         */
        public static final int WIFI_AP_STATE_ENABLING = 12;
        /**
         * Wi-Fi AP is enabled.
         */
        public static final int WIFI_AP_STATE_ENABLED = 13;
        /**
         * Wi-Fi AP is in a failed state. This state will occur when an error occurs during
         * enabling or disabling
         */
        public static final int WIFI_AP_STATE_FAILED = 14;

        public static final String EXTRA_PREVIOUS_WIFI_AP_STATE = "previous_wifi_state";
    }
}
