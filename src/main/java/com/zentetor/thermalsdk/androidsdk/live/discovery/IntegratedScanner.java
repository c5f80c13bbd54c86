/*
 * Finds a camera built into the device by asking native code once, at construction, for a model
 * id, where null means the service is absent. scan() only stores the listener. poll() then reports
 * the camera once through onCameraFound, or reports INTERFACE_NOT_SUPPORTED when the service is
 * absent. stop and close do nothing, and poll needs scan to have stored a listener first.
 */
package com.zentetor.thermalsdk.androidsdk.live.discovery;

import android.content.Context;

import com.zentetor.thermalsdk.live.CameraType;
import com.zentetor.thermalsdk.live.CommunicationInterface;
import com.zentetor.thermalsdk.live.Identity;
import com.zentetor.thermalsdk.live.discovery.CameraScanner;
import com.zentetor.thermalsdk.live.discovery.DiscoveryErrorCode;
import com.zentetor.thermalsdk.live.discovery.DiscoveryEventListener;

final class IntegratedScanner implements CameraScanner {

    private final String serviceReportedModelId;
    private final boolean leptonServiceIsPresent;
    private Identity integratedLeptonIdentity;
    private DiscoveryEventListener discoveryListener;

    public IntegratedScanner(Context context) {
        // The query runs only here, so a service that appears later is not seen by this instance.
        this.serviceReportedModelId = nativeGetModelIdIfServiceIsPresent(context);
        this.leptonServiceIsPresent = (serviceReportedModelId != null);
    }

    @Override
    public void close() {
        stop();
    }

    @Override
    public void poll() {
        if (this.leptonServiceIsPresent) {
            // The identity is built once and never cleared, because scan does not reset it, so
            // onCameraFound fires at most once per instance.
            if (integratedLeptonIdentity == null) {
                integratedLeptonIdentity = new Identity(CommunicationInterface.INTEGRATED, CameraType.GENERIC, serviceReportedModelId, null);
                discoveryListener.onCameraFound(integratedLeptonIdentity);
            }
        } else {
            // No state records this error, so it is sent again on every poll.
            discoveryListener.onDiscoveryError(CommunicationInterface.INTEGRATED, DiscoveryErrorCode.INTERFACE_NOT_SUPPORTED.toErrorCode());
        }
    }

    @Override
    public void scan(DiscoveryEventListener discoveryEventListener) {
        discoveryListener = discoveryEventListener;
    }

    @Override
    public void stop() {
        // No need to do anything
    }

    /**
     * Check if integrated lepton service is present.
     * @param context Android context instance
     * @return Lepton's model id, or null if system does not support lepton service.
     */
    private static native String nativeGetModelIdIfServiceIsPresent(Context context);
}
