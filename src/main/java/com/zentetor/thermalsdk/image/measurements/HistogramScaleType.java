package com.zentetor.thermalsdk.image.measurements;

/**
 * Scales of a histogram.
 */
public enum HistogramScaleType {
}
