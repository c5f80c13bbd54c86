package com.zentetor.thermalsdk.live.connectivity;

import java.nio.ByteBuffer;

final class CppVisualChannelListener  implements VisualChannelListener {
    /**
     * Handle of the native listener; zero once finalize() has deleted it.
     */
    private long mNativeInstance;

    private CppVisualChannelListener(long nativeInstance) {
        mNativeInstance = nativeInstance;
    }

    @Override
    public void finalize() {
        // Deletes at most once; the zeroed handle turns later calls into no-ops.
        if (mNativeInstance != 0) {
            nativeDelete(mNativeInstance);
            mNativeInstance = 0;
        }
    }

    public void onVisualDataReceived(final int format,
                                     final int width,
                                     final int height,
                                     final int channels,
                                     final ByteBuffer bufferData,
                                     final int dataOffset,
                                     final int dataLength,
                                     final ByteBuffer dataAux,
                                     final int offset,
                                     final int numberOfBytesInAuxBuffer,
                                     final ByteBuffer dataPts,
                                     long pts
                                     ) {

        // After deletion every call throws instead of reaching native code with a zero handle.
        if (mNativeInstance == 0) {
            throw new NullPointerException("Native instance pointer is null when calling onVisualDataReceived");
        }

        // Forwards all twelve arguments unchanged and in the same order. Many are adjacent ints or
        // ByteBuffers, so a reordering still compiles but hands wrong values to the native side.
        nativeOnVisualDataReceived(mNativeInstance,
                format,
                width,
                height,
            channels,
            bufferData,
            dataOffset,
            dataLength,
             dataAux,
             offset,
            numberOfBytesInAuxBuffer,
            dataPts,
            pts
        );
    }

    private static native void nativeDelete(long instance);
    private static native void nativeOnVisualDataReceived(long instance,
                                                          final int format,
                                                          final int width,
                                                          final int height,
                                                          final int channels,
                                                          final ByteBuffer bufferData,
                                                          final int dataOffset,
                                                          final int dataLength,
                                                          final ByteBuffer dataAux,
                                                          final int offset,
                                                          final int numberOfBytesInAuxBuffer,
                                                          final ByteBuffer dataPts,
                                                          long pts);

}
