package com.zentetor.thermalsdk.image;

/**
 * Units of distance.
 */
public enum DistanceUnit {
}
