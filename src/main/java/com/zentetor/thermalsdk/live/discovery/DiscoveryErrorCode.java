package com.zentetor.thermalsdk.live.discovery;

import com.zentetor.thermalsdk.ErrorCategory;
import com.zentetor.thermalsdk.ErrorCode;

/**
 * Errors a scanner reports through {@link DiscoveryEventListener#onDiscoveryError}. The code is
 * the ordinal and OK is code 0, so the order of the constants must stay fixed.
 */
public enum DiscoveryErrorCode {
    OK,
    INTERFACE_NOT_SUPPORTED,
    INTERNAL_ERROR;

    public ErrorCode toErrorCode() {
        return Category.getInstance().createErrorCode(ordinal());
    }

    private static final class Category extends ErrorCategory {
        private static Category singletonInstance;

        static synchronized Category getInstance() {
            if (singletonInstance == null) {
                singletonInstance = new Category();
            }
            return singletonInstance;
        }

        @Override
        public String getMessage(int code) {
            switch (values()[code]) {
                case OK:
                    return "";
                case INTERFACE_NOT_SUPPORTED:
                    return "The communication interface is not supported.";
                default:
                    return "Internal error.";
            }
        }
    }
}
