/*
 * Maps Wi-Fi discovery errors to ErrorCode values with the same ordinal scheme, through one lazily
 * created instance. createErrorCode sends the Errc position as the code, and getMessage reads it
 * back.
 */
package com.zentetor.thermalsdk.androidsdk.live.discovery;

import com.zentetor.thermalsdk.ErrorCategory;
import com.zentetor.thermalsdk.ErrorCode;

public final class WifiErrorCategory extends ErrorCategory {

	private static WifiErrorCategory singletonInstance;

	
    private WifiErrorCategory() {}

    public static WifiErrorCategory getInstance() {
    	if (singletonInstance == null) {
    		singletonInstance = new WifiErrorCategory();
    	}
        return singletonInstance;
    }

    public static ErrorCode createErrorCode(Errc errc) {
        return getInstance().createErrorCode(errc.ordinal());
    }
    
    @Override
    public String getMessage(int code) {
        // A code outside 0..3 throws ArrayIndexOutOfBoundsException rather than reaching the
        // default branch.
        return getMessage(Errc.values()[code]);
    }

    private String getMessage(Errc errc) {
        switch (errc) {
        case OK:
            // OK has code 0 and maps to an empty message.
            return "";
        case NO_NETWORK_CONNECTION_AVAILABLE:
            return "No Wifi network connection available.";
        case INVALID_NETWORK:
            return "Cannot perform discovery on this network.";
        case NETWORK_DISCONNECTED:
            return "Discovery interrupted - current network disconnected.";
        default:
            return "Unknown error.";
        }
    }

    /**
     * The position of each constant is its code: OK is 0 and NETWORK_DISCONNECTED is 3.
     */
    public enum Errc {
        OK,
        NO_NETWORK_CONNECTION_AVAILABLE,
        INVALID_NETWORK,
        NETWORK_DISCONNECTED
    }

}
