package com.zentetor.thermalsdk.live.connectivity;

/**
 * Receives the data a connector reads from one channel of a camera.
 */
public interface ChannelListener {
    void onDataReceived(byte[] dataBuffer);
}
