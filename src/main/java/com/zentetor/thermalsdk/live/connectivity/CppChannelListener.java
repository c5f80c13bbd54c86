/*
 * Forwards channel data received through the ChannelListener interface to a native counterpart
 * identified by a long handle, where zero means the handle was released.
 */
package com.zentetor.thermalsdk.live.connectivity;

final class CppChannelListener implements  ChannelListener {
    private long mNativeInstance;

    private CppChannelListener(long nativeInstance) {
        mNativeInstance = nativeInstance;
    }

    @Override
    public void finalize() {
        // The handle is zeroed after deletion so a repeated finalize never deletes it twice.
        if (mNativeInstance != 0) {
            nativeDelete(mNativeInstance);
            mNativeInstance = 0;
        }
    }
    public void onDataReceived(final byte[] dataBuffer ){
        if (mNativeInstance == 0) {
            throw new NullPointerException("Native instance pointer is null when calling dataReceived");
        }

         nativeOnDataReceived(mNativeInstance, dataBuffer);
    }

    private static native void nativeDelete(long instance);
    private static native void nativeOnDataReceived(long instance, byte[] dataBuffer);

}
