package com.zentetor.thermalsdk.image.isotherms;

/**
 * A custom isotherm colour; created by the native side.
 */
public final class CustomColor {
    private CustomColor() {
    }
}
