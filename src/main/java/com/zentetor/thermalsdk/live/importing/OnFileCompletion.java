package com.zentetor.thermalsdk.live.importing;

/**
 * Called when one file of a batch import has finished.
 */
public interface OnFileCompletion {
    void onFileCompletion(FileReference file);
}
