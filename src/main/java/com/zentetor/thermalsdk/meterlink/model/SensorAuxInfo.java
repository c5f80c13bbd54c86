package com.zentetor.thermalsdk.meterlink.model;

/**
 * Auxiliary information of a meter channel.
 */
public enum SensorAuxInfo {
}
