/*
 * Wraps a native camera scanner handle held as a long. The scan, poll and stop methods pass that
 * handle to static native methods. The close method releases the handle once and sets it to zero,
 * so later close or finalize calls do nothing and other calls throw NullPointerException.
 */
package com.zentetor.thermalsdk.live.discovery;

/**
 * {@link CameraScanner} backed by a native instance.
 */
final class CppCameraScanner implements CameraScanner {

    /**
     * Zero means the native scanner is released; each operation checks for zero before it calls
     * native code.
     */
    private long mNativeInstance;

    private CppCameraScanner(long nativeInstance) {
        mNativeInstance = nativeInstance;
    }

    @Override
    public void close() {
        // This check lets close run more than once, since finalize calls it again after an
        // explicit close.
        if (mNativeInstance != 0) {
            nativeDelete(mNativeInstance);
            mNativeInstance = 0;
        }
    }

    @Override
    public void finalize() {
        close();
    }

    @Override
    public void poll() {
        if (mNativeInstance == 0) {
            throw new NullPointerException("Native instance pointer is null when calling poll");
        }
        nativePoll(mNativeInstance);
    }

    @Override
    public void scan(DiscoveryEventListener listener) {
        if (mNativeInstance == 0) {
            throw new NullPointerException("Native instance pointer is null when starting the scan");
        }
        nativeScan(mNativeInstance, listener);
    }

    @Override
    public void stop() {
        if (mNativeInstance == 0) {
            throw new NullPointerException("Native instance pointer is null when stopping the scan");
        }
        nativeStop(mNativeInstance);
    }

    private static native void nativePoll(long self);

    private static native void nativeScan(long self, DiscoveryEventListener listener);

    private static native void nativeStop(long self);

    private static native void nativeDelete(long self);
}
