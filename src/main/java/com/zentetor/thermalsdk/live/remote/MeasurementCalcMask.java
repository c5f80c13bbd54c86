package com.zentetor.thermalsdk.live.remote;

/**
 * The calculations enabled on a remote measurement.
 */
public enum MeasurementCalcMask {
}
