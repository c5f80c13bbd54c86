package com.zentetor.thermalsdk.live.connectivity;

import java.nio.ByteBuffer;

/**
 * Receives the visual frames a connector reads from a camera: three image planes (row stride,
 * pixel stride, data) and a timestamp.
 */
public interface VisualChannelListener {
    void onVisualDataReceived(int width, int height,
                              int rowStride0, int pixelStride0, ByteBuffer plane0,
                              int rowStride1, int pixelStride1, ByteBuffer plane1,
                              int rowStride2, int pixelStride2, ByteBuffer plane2,
                              long timestamp);
}
