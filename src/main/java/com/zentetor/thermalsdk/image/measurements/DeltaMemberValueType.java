package com.zentetor.thermalsdk.image.measurements;

/**
 * The value of a measurement that a delta measurement uses.
 */
public enum DeltaMemberValueType {
}
