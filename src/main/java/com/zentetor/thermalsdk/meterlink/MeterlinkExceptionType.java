/*
 * The constant names become the messages of MeterlinkException, because its constructor passes
 * type.name() to Exception.
 */
package com.zentetor.thermalsdk.meterlink;

/**
 * Errors of the meter protocol.
 */
public enum MeterlinkExceptionType {
    PARSE_ERROR_INVALID_TYPE,
    PARSE_ERROR_UNINITIALIZED_DEVICE,
    PARSE_ERROR_BAD_PARAMETER,
    PARSE_ERROR_BAD_JPEG,
    PARSE_ERROR_UNKNOWN_ERROR
}
