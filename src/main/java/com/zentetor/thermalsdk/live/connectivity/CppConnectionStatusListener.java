/*
 * Relays disconnect notifications from the ConnectionStatusListener interface to a native
 * counterpart held as a long handle, which finalize releases once.
 */
package com.zentetor.thermalsdk.live.connectivity;

import com.zentetor.thermalsdk.ErrorCode;

final class CppConnectionStatusListener  implements ConnectionStatusListener {
    private long mNativeInstance;

    private CppConnectionStatusListener(long nativeInstance) {
        mNativeInstance = nativeInstance;
    }

    @Override
    public void finalize() {
        if (mNativeInstance != 0) {
            nativeDelete(mNativeInstance);
            mNativeInstance = 0;
        }
    }

    public void onDisconnected(final ErrorCode errorCode) {
        // A zero handle means finalize already released it, so the call fails with
        // NullPointerException rather than passing zero to native code.
        if (mNativeInstance == 0) {
            throw new NullPointerException("Native instance pointer is null when calling onConnectionStatusChanged");
        }

        nativeOnDisconnected(mNativeInstance, errorCode);
    }

    private static native void nativeDelete(long instance);
    private static native void nativeOnDisconnected(long instance, ErrorCode errorCode);

}
