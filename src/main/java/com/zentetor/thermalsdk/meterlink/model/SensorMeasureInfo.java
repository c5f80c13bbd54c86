package com.zentetor.thermalsdk.meterlink.model;

/**
 * How a meter channel measures.
 */
public enum SensorMeasureInfo {
}
