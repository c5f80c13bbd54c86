package com.zentetor.thermalsdk.live.importing;

/**
 * What an import does when the target file already exists.
 */
public enum CollisionOption {
}
