/*
 * Converts USB scanner errors to ErrorCode values and back. createErrorCode uses the Errc ordinal
 * as the integer code, and getMessage(int) indexes Errc.values() with that code, so each code
 * equals an enum position; for example DEVICE_PERMISSION_DENIED is code 4.
 */
package com.zentetor.thermalsdk.androidsdk.live.discovery;

import com.zentetor.thermalsdk.ErrorCategory;
import com.zentetor.thermalsdk.ErrorCode;

final class UsbScannerErrorCategory extends ErrorCategory {

    private static UsbScannerErrorCategory singletonInstance;

    private UsbScannerErrorCategory() {
    }

    public static ErrorCode createErrorCode(Errc error) {
        return getInstance().createErrorCode(error.ordinal());
    }

    /**
     * The instance is created on first use and returned on every later call.
     */
    public static UsbScannerErrorCategory getInstance() {
        if (singletonInstance == null) {
            UsbScannerErrorCategory.singletonInstance = new UsbScannerErrorCategory();
        }
        return singletonInstance;
    }

    @Override
    public String getMessage(int code) {
        // A code below 0 or above 5 throws ArrayIndexOutOfBoundsException from values()[code]
        // before the switch runs.
        return getMessage(Errc.values()[code]);
    }

    private String getMessage(Errc error) {
        switch (error) {

            case CANT_INIT_SYSTEM_USB_SERVICE:
                return "Can't init SystemService (USB_SERVICE)";
            case USB_HOST_UNSUPPORTED:
                return "USB_HOST feature is not supported by this device.";
            case FAILED_TO_CONNECT_UNPLUGGED:
                return "Connection failed. Please check if USB device is plugged in and powered on.";
            case FAILED_TO_CONNECT_TRY_RESTARTING:
                return "Connection failed. Try restarting your USB device.";
            case DEVICE_PERMISSION_DENIED:
                return "No Android USB permission to the device granted";
            case CANT_OPEN_USB_DEVICE:
                return "Can't open USB device. Make sure you have proper access permissions.";
            // Every current constant has its own case above.
            default:
                return "Unknown error";
        }
    }

    /**
     * The declaration order sets the numeric codes, so inserting or reordering constants changes
     * what a stored code means.
     */
    public enum Errc {
        CANT_INIT_SYSTEM_USB_SERVICE,
        USB_HOST_UNSUPPORTED,
        FAILED_TO_CONNECT_UNPLUGGED,
        FAILED_TO_CONNECT_TRY_RESTARTING,
        DEVICE_PERMISSION_DENIED,
        CANT_OPEN_USB_DEVICE
    }
}
