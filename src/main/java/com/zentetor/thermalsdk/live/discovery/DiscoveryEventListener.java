package com.zentetor.thermalsdk.live.discovery;

import com.zentetor.thermalsdk.ErrorCode;
import com.zentetor.thermalsdk.live.CommunicationInterface;
import com.zentetor.thermalsdk.live.Identity;
import com.zentetor.thermalsdk.log.ThermalLog;

/**
 * {@link DiscoveryEventListener} are used to listen to DISCOVERY events such as finding cameras or losing cameras.
 *
 * <p>Call {@link DiscoveryFactory#scan(DiscoveryEventListener, CommunicationInterface...)} to start discovering cameras.</p>
 *
 * <p>The {@link DiscoveryFactory} will then call the methods of implementers of this interface when the conditions of those methods are met.</p>
 *
 * <p>Example: When a FLIR Camera that was previously discovered, is for some reason lost, {@link DiscoveryFactory} will call {@link #onCameraLost(Identity)}</p>
 *
 */
public interface DiscoveryEventListener {

    /**
     * Called when a camera has been discovered on the provided {@link CommunicationInterface}.
     *
     * @param identityOfCameraFound Information identifying the found camera
     */
    void onCameraFound(Identity identityOfCameraFound);

    /**
     * Called when a previously discovered camera is lost.
     *
     * @param identity Identity
     */
    default void onCameraLost(Identity identity) {
        // The default only logs, so implementers may skip this method. Only onCameraFound and
        // onDiscoveryError have to be implemented.
        ThermalLog.d("DiscoveryEventListener", "onCameraLost() " + identity);
    }

    /**
     * Called when an error occurred while scanning for cameras on the requested Camera
     * {@link CommunicationInterface}.
     *
     * @param communicationInterface    {@link CommunicationInterface}
     * @param errorCode                 {@link ErrorCode}
     */
    void onDiscoveryError(CommunicationInterface communicationInterface, ErrorCode errorCode);

    /**
     * Called when scanning for cameras on the requested Camera interface has finished.
     *
     * @param communicationInterface {@link CommunicationInterface}
     */
    default void onDiscoveryFinished(CommunicationInterface communicationInterface) {
        // The default only logs at debug level, so overriding is optional. Scan completion needs
        // no handling unless the caller cares.
        ThermalLog.d("DiscoveryEventListener", "onDiscoveryFinished() " + communicationInterface);
    }
}
