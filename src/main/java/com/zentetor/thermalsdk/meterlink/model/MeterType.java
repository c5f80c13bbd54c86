package com.zentetor.thermalsdk.meterlink.model;

/**
 * Kinds of meters.
 */
public enum MeterType {
}
