package com.zentetor.thermalsdk.meterlink.model;

/**
 * The quantity a meter channel measures.
 */
public enum SensorQuantity {
}
