package com.zentetor.thermalsdk.image;

/**
 * Units of temperature.
 */
public enum TemperatureUnit {
    CELSIUS,
    FAHRENHEIT,
    KELVIN
}
