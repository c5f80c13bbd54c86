package com.zentetor.thermalsdk.androidsdk.live.connectivity;

import android.content.Context;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbManager;

import com.zentetor.thermalsdk.live.Identity;

/**
 * USB helpers: hex conversion and finding the attached device of an identity.
 */
final class ConnectionUtil {

    private ConnectionUtil() {
    }

    /**
     * "CC01" gives the bytes 0xCC, 0x01.
     */
    public static byte[] hex2Byte(String hex) {
        byte[] bytes = new byte[hex.length() / 2];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
        }
        return bytes;
    }

    public static String bytesToHex(byte[] bytes) {
        StringBuilder sb = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            sb.append(String.format("%02X", b));
        }
        return sb.toString();
    }

    /**
     * The USB scanner names a camera by its product name, so the attached device with that name is
     * the identity's device. Returns null when none is attached.
     */
    public static UsbDevice findDevice(Identity identity, Context context) {
        UsbManager usbManager = (UsbManager) context.getSystemService(Context.USB_SERVICE);
        if (usbManager == null) {
            return null;
        }
        for (UsbDevice device : usbManager.getDeviceList().values()) {
            if (String.valueOf(device.getProductName()).equals(identity.deviceId)) {
                return device;
            }
        }
        return null;
    }

    public static boolean hasFlirOnePermission(Identity identity, Context context) {
        UsbDevice device = findDevice(identity, context);
        UsbManager usbManager = (UsbManager) context.getSystemService(Context.USB_SERVICE);
        return device != null && usbManager.hasPermission(device);
    }
}
