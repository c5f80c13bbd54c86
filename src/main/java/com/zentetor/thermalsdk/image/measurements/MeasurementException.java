package com.zentetor.thermalsdk.image.measurements;

/**
 * Thrown when a measurement cannot be changed.
 */
public class MeasurementException extends Exception {
    public MeasurementException(String message) {
        super(message);
    }
}
