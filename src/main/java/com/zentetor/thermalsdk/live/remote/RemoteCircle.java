package com.zentetor.thermalsdk.live.remote;

/**
 * Circle measurement; created by the native side.
 */
public class RemoteCircle {
    private RemoteCircle() {
    }
}
