package com.zentetor.thermalsdk.image.isotherms;

/**
 * SDK provides certain colors to be used interchangeably.
 */
public enum PresetColor {

    /**
     * In add(), a non-null preset color takes precedence over any custom color.
     */
    RED,
    GREEN,
    BLUE,
    YELLOW,
    CYAN,
    MAGENTA,
    GRAY,
    PALETTE_1,
    PALETTE_2,

}
