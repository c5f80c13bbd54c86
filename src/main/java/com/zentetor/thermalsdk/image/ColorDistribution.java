/*
 * Deprecated list of seven colour distribution modes, from temperature linear to ADE.
 */
package com.zentetor.thermalsdk.image;

@Deprecated
public enum ColorDistribution {
    TEMPERATURE_LINEAR,
    HISTOGRAM_EQUALIZATION,
    SIGNAL_LINEAR,
    PLATEAU_HISTOGRAM_EQUALIZATION,
    DDE,
    ENTROPY,
    ADE
}
