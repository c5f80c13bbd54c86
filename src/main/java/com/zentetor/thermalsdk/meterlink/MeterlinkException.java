package com.zentetor.thermalsdk.meterlink;

/**
 * An error of the meter protocol.
 */
public class MeterlinkException extends Exception {
    public MeterlinkException(MeterlinkExceptionType type) {
        super(type.name());
    }
}
