package com.zentetor.thermalsdk.live.importing;

/**
 * The physical area on a camera that file and folder paths are relative to.
 */
public enum Location {
    IMAGE_BASE
}
