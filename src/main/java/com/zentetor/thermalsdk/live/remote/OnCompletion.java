package com.zentetor.thermalsdk.live.remote;

/**
 * Called from native code when a remote operation has finished.
 */
public interface OnCompletion {
    void onCompletion();
}
