/*
 * Five isotherm kinds, used as plain constants without fields or methods.
 */
package com.zentetor.thermalsdk.image.isotherms;

/**
 * Kinds of isotherms.
 */
public enum IsothermType {
    ABOVE,
    BELOW,
    INTERVAL,
    HUMIDITY,
    INSULATION
}
