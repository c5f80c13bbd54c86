package com.zentetor.thermalsdk.image.fusion;

/**
 * Attributes of the thermal fusion mode; created by the native side.
 */
public final class ThermalFusion {
    private ThermalFusion() {
    }
}
