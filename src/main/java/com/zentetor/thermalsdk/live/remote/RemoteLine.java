package com.zentetor.thermalsdk.live.remote;

/**
 * Line measurement; created by the native side.
 */
public class RemoteLine {
    private RemoteLine() {
    }
}
