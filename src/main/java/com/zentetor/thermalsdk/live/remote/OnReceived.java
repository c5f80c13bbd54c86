package com.zentetor.thermalsdk.live.remote;

/**
 * Receives a value from the camera. Called from native code.
 */
public interface OnReceived<T> {
    void onReceived(T value);
}
