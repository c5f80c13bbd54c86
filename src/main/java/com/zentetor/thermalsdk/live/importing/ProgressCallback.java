package com.zentetor.thermalsdk.live.importing;

/**
 * Progress of an import.
 */
public interface ProgressCallback {
}
