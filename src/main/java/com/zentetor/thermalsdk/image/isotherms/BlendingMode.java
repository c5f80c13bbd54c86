package com.zentetor.thermalsdk.image.isotherms;

/**
 * How an isotherm colour is blended into the image.
 */
public enum BlendingMode {
}
