/*
 * Error category for the USB connector. Errc constants become codes by their ordinal, and
 * getMessage maps a code back to text by indexing Errc.values(). One lazily created instance
 * serves all codes, and the synchronized getInstance ensures concurrent first calls create only
 * one.
 */
package com.zentetor.thermalsdk.androidsdk.live.connectivity;

import com.zentetor.thermalsdk.ErrorCategory;
import com.zentetor.thermalsdk.ErrorCode;

public final class UsbConnectorErrorCategory extends ErrorCategory {

    /**
     * Null until the first getInstance call.
     */
    private static UsbConnectorErrorCategory singletonInstance;

    private UsbConnectorErrorCategory() {}

    public static synchronized UsbConnectorErrorCategory getInstance() {
        if (singletonInstance == null) {
            singletonInstance = new UsbConnectorErrorCategory();
        }
        return singletonInstance;
    }

    /**
     * The code is the Errc ordinal and OK is code 0, so the order of the constants must stay
     * fixed.
     */
    public static ErrorCode createErrorCode(Errc errc) {
        // Example: CANT_OPEN_USB_DEVICE has ordinal 5, so it becomes code 5 in this category.
        return getInstance().createErrorCode(errc.ordinal());
    }

    @Override
    public String getMessage(int code) {
        // Example: code 2 selects GENERAL_IO_ERROR. A negative code, or one of 9 or more, throws
        // ArrayIndexOutOfBoundsException before the switch runs.
        switch (Errc.values()[code]) {
        case OK:
            // OK has an empty message.
            return "";
        case INVALID_USB_REFERENCE:
            return "The USB connection is no longer current.";
        case GENERAL_IO_ERROR:
            return "USB input/output error.";
        case INVALID_PARAMETERS:
            return "Invalid parameters.";
        case USB_PERMISSIONS_NOT_GRANTED_FOR_DEVICE:
            return "No permission for the USB device.";
        case CANT_OPEN_USB_DEVICE:
            return "Cannot open the USB device.";
        case CANT_SEND_DATA:
            return "Cannot send data to the USB device.";
        case INCORRECT_USB_STATE:
            return "The USB connection is in a wrong state.";
        case UNABLE_TO_CLAIM_INTERFACE:
            return "Cannot claim the USB interface.";
        default:
            return "Unknown error.";
        }
    }

    /**
     * New constants belong at the end and need a case in getMessage; otherwise they get "Unknown
     * error."
     */
    public enum Errc {
        OK,
        INVALID_USB_REFERENCE,
        GENERAL_IO_ERROR,
        INVALID_PARAMETERS,
        USB_PERMISSIONS_NOT_GRANTED_FOR_DEVICE,
        CANT_OPEN_USB_DEVICE,
        CANT_SEND_DATA,
        INCORRECT_USB_STATE,
        UNABLE_TO_CLAIM_INTERFACE
    }
}
