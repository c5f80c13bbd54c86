package com.zentetor.thermalsdk.live.remote;

/**
 * The kinds of remote measurement shapes.
 */
public enum RemoteMeasurementType {
    SPOT,
    RECTANGLE
}
