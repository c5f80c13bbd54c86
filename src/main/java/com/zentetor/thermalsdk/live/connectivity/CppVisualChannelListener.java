/*
 * Relays visual frames from the VisualChannelListener interface to a native counterpart held as a
 * long handle, which finalize releases once and zeroes so it is never deleted twice. Each frame
 * arrives as three image planes, each given as a ByteBuffer with its own row and pixel stride,
 * plus the frame width, height and a timestamp.
 */
package com.zentetor.thermalsdk.live.connectivity;

import java.nio.ByteBuffer;

final class CppVisualChannelListener  implements VisualChannelListener {
    private long mNativeInstance;

    private CppVisualChannelListener(long nativeInstance) {
        mNativeInstance = nativeInstance;
    }

    @Override
    public void finalize() {
        if (mNativeInstance != 0) {
            nativeDelete(mNativeInstance);
            mNativeInstance = 0;
        }
    }

    /**
     * All twelve values are forwarded unchanged and in the same order; this class checks no sizes,
     * strides or buffer contents.
     */
    public void onVisualDataReceived(final int width,
                                     final int height,
                                     final int rowStride0,
                                     final int pixelStride0,
                                     final ByteBuffer plane0,
                                     final int rowStride1,
                                     final int pixelStride1,
                                     final ByteBuffer plane1,
                                     final int rowStride2,
                                     final int pixelStride2,
                                     final ByteBuffer plane2,
                                     long timestamp
                                     ) {

        // If finalize already released the handle, the call throws NullPointerException instead of
        // passing 0 to native code.
        if (mNativeInstance == 0) {
            throw new NullPointerException("Native instance pointer is null when calling onVisualDataReceived");
        }

        nativeOnVisualDataReceived(mNativeInstance,
                width,
                height,
                rowStride0,
            pixelStride0,
            plane0,
            rowStride1,
            pixelStride1,
             plane1,
             rowStride2,
            pixelStride2,
            plane2,
            timestamp
        );
    }

    private static native void nativeDelete(long instance);
    /**
     * This signature mirrors onVisualDataReceived with the handle prepended, so a change to either
     * parameter list must be matched in the other and in the registered native function.
     */
    private static native void nativeOnVisualDataReceived(long instance,
                                                          final int width,
                                                          final int height,
                                                          final int rowStride0,
                                                          final int pixelStride0,
                                                          final ByteBuffer plane0,
                                                          final int rowStride1,
                                                          final int pixelStride1,
                                                          final ByteBuffer plane1,
                                                          final int rowStride2,
                                                          final int pixelStride2,
                                                          final ByteBuffer plane2,
                                                          long timestamp);

}
