package com.zentetor.thermalsdk.meterlink;

/**
 * An error of the meter protocol.
 */
public class MeterlinkException extends Exception {
    public final MeterlinkExceptionType type;

    public MeterlinkException(MeterlinkExceptionType type) {
        super(type.name());
        this.type = type;
    }
}
