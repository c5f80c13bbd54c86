package com.zentetor.thermalsdk.image;

/**
 * Base of the settings of the ways an image's signal is spread over the palette colours.
 */
public abstract class ColorDistributionSettings {
    protected static boolean floatCompare(float a, float b) {
        return Float.compare(a, b) == 0;
    }
}
