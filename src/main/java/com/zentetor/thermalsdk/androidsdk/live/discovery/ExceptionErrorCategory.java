/*
 * Turns exception messages into error codes by storing each message and using its list position
 * plus one as the code; getMessage reverses that. createErrorCode and getMessage are synchronized
 * so the list and its size stay in step.
 */
package com.zentetor.thermalsdk.androidsdk.live.discovery;

import com.zentetor.thermalsdk.ErrorCategory;
import com.zentetor.thermalsdk.ErrorCode;

import java.util.ArrayList;
import java.util.List;

/**
 * Error codes for messages of caught exceptions. Each message gets its own code, starting at 1;
 * code 0 is OK.
 */
public final class ExceptionErrorCategory extends ErrorCategory {

    private static ExceptionErrorCategory singletonInstance;

    private final List<String> messages = new ArrayList<>();

    private ExceptionErrorCategory() {}

    public static synchronized ExceptionErrorCategory getInstance() {
        if (singletonInstance == null) {
            singletonInstance = new ExceptionErrorCategory();
        }
        return singletonInstance;
    }

    /**
     * Messages are not merged: the first call gives code 1 and the second gives 2, even if the
     * text is the same.
     */
    public synchronized ErrorCode createErrorCode(String message) {
        messages.add(message);
        return createErrorCode(messages.size());
    }

    @Override
    public synchronized String getMessage(int code) {
        if (code == 0) {
            return "";
        }
        // A code that was never handed out throws IndexOutOfBoundsException.
        return messages.get(code - 1);
    }
}
