package com.zentetor.thermalsdk.image;

/**
 * Whether a thermal value could be measured; OK for values made in Java.
 */
public enum ThermalValueState {
    OK
}
