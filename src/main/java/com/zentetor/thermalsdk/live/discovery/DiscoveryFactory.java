/*
 * Holds one native discovery instance, shared through the singleton that getInstance builds on
 * first use. The scan method checks the listener and interfaces, then hands them to native code,
 * which reports cameras found, lost, failed or finished through the listener. The stop and
 * isDiscovering methods each come in a per-interface form and an all-interface form. Once finalize
 * has released the handle and set it to zero, every operation throws NullPointerException.
 */
package com.zentetor.thermalsdk.live.discovery;

import com.zentetor.thermalsdk.live.CommunicationInterface;
import com.zentetor.thermalsdk.log.ThermalLog;

import java.util.Arrays;

public final class DiscoveryFactory implements Discovery {
    public static final String START_SCAN_NULL_IF_ERROR_MSG = "Not allowed to start a scan without at least one interface to scan on";
    public static final String START_SCAN_NULL_LISTENER_ERROR_MSG = "Not allowed to start a scan without a listener";

    /**
     * The native instance is created during field initialization, so each DiscoveryFactory
     * allocates its own; zero marks it as released.
     */
    private long mNativeInstance = nativeCreate();
    public static final String TAG = DiscoveryFactory.class.getSimpleName();

    private static DiscoveryFactory mInstance;

    /**
     * Creates the shared instance on the first call and returns that same object on every later
     * call.
     */
    public static DiscoveryFactory getInstance() {
        if (mInstance == null) {
            mInstance = new DiscoveryFactory();
        }
        return mInstance;
    }


    public void finalize() {
        if (mNativeInstance != 0) {
            nativeDelete(mNativeInstance);
            mNativeInstance = 0;
        }
    }

    public boolean isDiscovering(CommunicationInterface iface) {
        if (mNativeInstance == 0) {
            throw new NullPointerException("Native instance pointer is null when calling isDiscovering");
        }
        return nativeIsScanning(mNativeInstance, iface);
    }

    public void scan(DiscoveryEventListener listener, CommunicationInterface... ifaces) {
        if (listener == null) {
            throw new IllegalArgumentException(START_SCAN_NULL_LISTENER_ERROR_MSG);
        }
        // A null array or an empty call such as scan(listener) is rejected before the handle is
        // checked, so argument errors are reported first.
        if (ifaces == null || ifaces.length <= 0) {
            throw new IllegalArgumentException(START_SCAN_NULL_IF_ERROR_MSG);
        }
        if (mNativeInstance == 0) {
            throw new NullPointerException("Native instance pointer is null when calling scan");
        }
        ThermalLog.d(TAG, "Scan on interfaces: " + Arrays.toString(ifaces));
        nativeScan(mNativeInstance, listener, ifaces);
    }

    /**
     * Unlike scan, this method passes the interface array to native code without checking it for
     * null or empty.
     */
    public void stop(CommunicationInterface... ifaces) {
        if (mNativeInstance == 0) {
            throw new NullPointerException("Native instance pointer is null when calling stop");
        }
        nativeStop(mNativeInstance, ifaces);
    }

    public boolean isDiscovering() {
        if (mNativeInstance == 0) {
            throw new NullPointerException("Native instance pointer is null when calling isDiscovering");
        }
        return nativeIsScanningAnyInterface(mNativeInstance);
    }

    public void stop() {
        if (mNativeInstance == 0) {
            throw new NullPointerException("Native instance pointer is null when calling stop");
        }
        nativeStopAll(mNativeInstance);
    }

    private static native long nativeCreate();

    private static native void nativeStopAll(long self);

    private static native boolean nativeIsScanningAnyInterface(long self);

    private static native void nativeDelete(long self);

    private static native boolean nativeIsScanning(long self, CommunicationInterface communicationInterface);

    private static native void nativeScan(long self, DiscoveryEventListener listener, CommunicationInterface[] inferfaces);

    private static native void nativeStop(long self, CommunicationInterface[] comIfaces);

}
