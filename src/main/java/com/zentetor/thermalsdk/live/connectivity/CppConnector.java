/*
 * Wraps a native connector, reached through a long handle, behind the Connector interface: each
 * call checks the handle and then passes it with its arguments to a matching static native method.
 * close and finalize share one release path that deletes the handle and sets it to zero, after
 * which every other method throws NullPointerException. The constructor is private, so no other
 * Java class can create an instance directly.
 */
package com.zentetor.thermalsdk.live.connectivity;

import com.zentetor.thermalsdk.ErrorCode;
import com.zentetor.thermalsdk.live.Identity;
import com.zentetor.thermalsdk.log.ThermalLog;

final class CppConnector implements Connector {

    private static final String TAG = "CppConnector";

    private long mNativeInstance;

    private CppConnector(long nativeInstance) {
        this.mNativeInstance = nativeInstance;
    }

    @SuppressWarnings("NullableProblems")
    @Override
    public void close() {
        // Logging happens before the check, so a repeated close still logs a handle of 0.
        ThermalLog.d(TAG,"close mNativeInstance:" + mNativeInstance );
        // Zeroing after nativeDelete makes close idempotent: a second close, or the finalize that
        // follows an explicit close, finds 0 and skips the delete.
        if (mNativeInstance != 0) {
            nativeDelete(mNativeInstance);
            mNativeInstance = 0;
        }
    }

    @Override
    public ErrorCode connect(final Identity identity) {
        ThermalLog.d(TAG, "connect identity" + identity + " mNativeInstance:" + mNativeInstance );
        // The check turns use after close into a Java exception whose message names the operation,
        // instead of passing 0 to native code.
        if (mNativeInstance == 0) {
            throw new NullPointerException("Native instance pointer is null when connecting");
        }

        // The ErrorCode comes directly from native code; this method adds no mapping or retry.
        return nativeConnect(mNativeInstance, identity);
    }

    @Override
    public void disconnect() {
        ThermalLog.d(TAG, "disconnect mNativeInstance:" + mNativeInstance);
        if (mNativeInstance == 0) {
            throw new NullPointerException("Native instance pointer is null when disconnecting");
        }

        nativeDisconnect(mNativeInstance);
    }

    @Override
    public void finalize() {
        // Delegating to close lets an instance that was never closed explicitly release its native
        // handle when garbage collected, without a second delete for one that was.
        close();
    }

    @Override
    public void sendConfigData(byte[] configData) {
        if (mNativeInstance == 0) {
            throw new NullPointerException("Native instance pointer is null when calling sendConfigData");
        }

        // The byte array is handed to native code as is; no null or length check is done here.
        nativeSendConfigData(mNativeInstance,configData);
    }

    @Override
    public void sendFileIO(byte[] fileIoData) {
        if (mNativeInstance == 0) {
            throw new NullPointerException("Native instance pointer is null when calling sendFileIO");
        }

        nativeSendFileIO(mNativeInstance, fileIoData);
    }

    @Override
    public void setConfigurationReadListener(final ChannelListener configurationListener) {
        if (mNativeInstance == 0) {
            throw new NullPointerException("Native instance pointer is null when calling setConfigurationReadListener");
        }

        // The listener reference goes straight to native code; null is not rejected here, so its
        // meaning is left to the native side.
        nativeSetConfigurationReadListener(mNativeInstance, configurationListener);
    }

    @Override
    public void setExternalVisualDataReadListener(VisualChannelListener listener) {
        if (mNativeInstance == 0) {
            throw new NullPointerException("Native instance pointer is null when calling setExternalVisualDataReadListener");
        }

        nativeSetExternalVisualDataReadListener(mNativeInstance, listener);
    }

    @Override
    public void setFileIOReadListener(ChannelListener listener) {
        if (mNativeInstance == 0) {
            throw new NullPointerException("Native instance pointer is null when calling setFileIOReadListener");
        }

        nativeSetFileIOReadListener(mNativeInstance, listener);
    }

    @Override
    public void setFrameDataReadListener(final ChannelListener frameDataListener) {
        if (mNativeInstance == 0) {
            throw new NullPointerException("Native instance pointer is null when calling setFrameDataReadListener");
        }

        nativeSetFrameDataReadListener(mNativeInstance, frameDataListener);
    }

    @Override
    public void setOnDisconnected(final ConnectionStatusListener onConnectionStatusChanged) {
        if (mNativeInstance == 0) {
            throw new NullPointerException("Native instance pointer is null when calling setOnDisconnected");
        }

        nativeSetOnDisconnected(mNativeInstance, onConnectionStatusChanged);
    }

    @Override
    public void startFrame() {
        // startFrame and stopFrame only forward to native code; this class keeps no started state,
        // so repeated or unmatched calls are not filtered here.
        if (mNativeInstance == 0) {
            throw new NullPointerException("Native instance pointer is null when calling startFrame");
        }

        nativeStartFrame(mNativeInstance);
    }

    @Override
    public void stopFrame() {
        if (mNativeInstance == 0) {
            throw new NullPointerException("Native instance pointer is null when calling stopFrame");
        }
            nativeStopFrame(mNativeInstance);

    }


    private static native ErrorCode nativeConnect(long instance, Identity identity);

    private static native void nativeDelete(long instance);

    private static native void nativeDisconnect(long instance);

    private static native void nativeSendConfigData(long instance, byte[] configData);
    private static native void nativeSendFileIO(long instance, byte[] fileIoData);

    private static native void nativeSetConfigurationReadListener(long instance, ChannelListener configurationListener);

    private static native void nativeSetExternalVisualDataReadListener(long instance, VisualChannelListener listener);

    private static native void nativeSetFileIOReadListener(long instance, ChannelListener listener);

    private static native void nativeSetFrameDataReadListener(long instance, ChannelListener frameDataListener);

    private static native void nativeSetOnDisconnected(long instance, ConnectionStatusListener disconnected);

    private static native void nativeStartFrame(long instance);

    private static native void nativeStopFrame(long instance);

}
