package com.zentetor.thermalsdk.live.discovery;

import com.zentetor.thermalsdk.ErrorCode;
import com.zentetor.thermalsdk.live.CommunicationInterface;
import com.zentetor.thermalsdk.live.Identity;

/**
 * {@link DiscoveryEventListener} that listens to DISCOVERY events such as finding cameras or losing cameras.
 *
 */
final class CppDiscoveryEventListener implements DiscoveryEventListener {

    /**
     * Native listener handle. It is released only by finalize, and 0 afterwards.
     */
    private long mNativeInstance;

    private CppDiscoveryEventListener(long nativeInstance) {
        mNativeInstance = nativeInstance;
    }

    /**
     * This class has no close method, so the native object lives until the garbage collector
     * finalizes this wrapper.
     */
    public void finalize() {
        if (mNativeInstance != 0) {
            nativeDelete(mNativeInstance);
            mNativeInstance = 0;
        }
    }

    /**
     * Called when a camera has been discovered on the specified Camera interface.
     */
    @Override
    public void onCameraFound(Identity identity) {
        // Each callback forwards the event and the stored handle unchanged to native code.
        nativeOnCameraFound(mNativeInstance, identity);
    }

    /**
     * Called when a previously discovered camera is lost.
     */
    @Override
    public void onCameraLost(Identity identity) {
        nativeOnCameraLost(mNativeInstance, identity);
    }

    /**
     * Called when an error occurred while scanning for cameras on the requested Camera interface.
     */
    @Override
    public void onDiscoveryError(CommunicationInterface iface, ErrorCode cameraError) {
        nativeOnDiscoveryError(mNativeInstance, iface, cameraError);
    }

    /**
     * Called when scanning for cameras on the requested Camera interface has finished.
     */
    @Override
    public void onDiscoveryFinished(CommunicationInterface iface) {
        nativeOnDiscoveryFinished(mNativeInstance, iface);
    }

    private static native void nativeDelete(long self);

    private static native void nativeOnCameraFound(long self, Identity identity);

    private static native void nativeOnCameraLost(long self, Identity identity);

    private static native void nativeOnDiscoveryError(long self, CommunicationInterface iface, ErrorCode cameraError);

    private static native void nativeOnDiscoveryFinished(long self, CommunicationInterface iface);
}
