package com.zentetor.thermalsdk.live.remote;

/**
 * The values a remote measurement area can calculate.
 */
public enum MeasurementValueType {
    MIN,
    MAX,
    AVERAGE
}
