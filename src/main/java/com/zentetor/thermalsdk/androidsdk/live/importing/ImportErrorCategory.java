/*
 * Maps the import error codes in Errc to messages through one lazily created ErrorCategory
 * instance. createErrorCode passes an Errc's ordinal to the inherited createErrorCode. getMessage
 * turns that integer back into the constant by indexing Errc.values(), so the enum's declaration
 * order defines each numeric code.
 */
package com.zentetor.thermalsdk.androidsdk.live.importing;

import com.zentetor.thermalsdk.ErrorCategory;
import com.zentetor.thermalsdk.ErrorCode;

final class ImportErrorCategory extends ErrorCategory {

    private static ImportErrorCategory singletonInstance;

    public static ErrorCode createErrorCode(Errc code) {
        return ImportErrorCategory.getInstance().createErrorCode(code.ordinal());
    }

    public static ImportErrorCategory getInstance() {
        if (ImportErrorCategory.singletonInstance == null) {
            ImportErrorCategory.singletonInstance = new ImportErrorCategory();
        }

        return ImportErrorCategory.singletonInstance;
    }

    private ImportErrorCategory() {}

    @Override
    public String getMessage(int code) {
        // A code outside 0 to values().length - 1 throws ArrayIndexOutOfBoundsException here,
        // before the switch is reached.
        return getMessage(Errc.values()[code]);
    }

    private String getMessage(Errc code) {
        switch (code) {
            case OK:
                return "";
            case CANT_INIT_SYSTEM_USB_SERVICE:
                return "Can't init SystemService (USB_SERVICE)";
            case CANT_OPEN_USB_DEVICE:
                return "Can't open USB device. Make sure you have proper access permissions.";
            case MASS_STORAGE_NOT_READY:
                return "Mass storage root is not prepared.";
            case FILE_NOT_FOUND:
                return "Unable to find specified file.";
            case GENERAL_IO_ERROR:
                return "General IO exception occurred. See LogCat output for details.";
            default:
                return "Unknown error";
        }
    }

    /**
     * Ordinals are the codes, with OK as 0, so reordering or inserting constants changes the
     * meaning of codes already handed out.
     */
    public enum Errc {
        OK,
        CANT_INIT_SYSTEM_USB_SERVICE,
        CANT_OPEN_USB_DEVICE,
        MASS_STORAGE_NOT_READY,
        FILE_NOT_FOUND,
        GENERAL_IO_ERROR,
    }
}
