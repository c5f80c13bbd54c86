package com.zentetor.thermalsdk.meterlink.model;

/**
 * A logged meter reading; created by the native side.
 */
public final class DataReading {
    private DataReading() {
    }
}
