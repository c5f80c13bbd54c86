/*
 * Immutable value class. Equality and hash code cover all four fields, so two identities built
 * separately for the same camera compare equal and can serve as map keys.
 */
package com.zentetor.thermalsdk.live;

import java.util.Objects;

/**
 * Identifies one camera: the interface it is reached through, its type and its device id. Handed
 * to discovery listeners and to {@link Camera#connect}.
 */
public final class Identity {
    public final CommunicationInterface communicationInterface;
    public final CameraType cameraType;
    public final String deviceId;
    /**
     * Null for cameras not reached over a network.
     */
    public final IpSettings ipSettings;

    public Identity(CommunicationInterface communicationInterface, CameraType cameraType, String deviceId, IpSettings ipSettings) {
        this.communicationInterface = communicationInterface;
        this.cameraType = cameraType;
        this.deviceId = deviceId;
        this.ipSettings = ipSettings;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }
        Identity that = (Identity) obj;
        // Enums are compared by reference. deviceId and ipSettings go through Objects.equals, so
        // either may be null, and two nulls count as equal.
        return communicationInterface == that.communicationInterface &&
                cameraType == that.cameraType &&
                Objects.equals(deviceId, that.deviceId) &&
                Objects.equals(ipSettings, that.ipSettings);
    }

    @Override
    public int hashCode() {
        // Uses the same four fields as equals. Objects.hash accepts nulls, so equal identities
        // always share a hash code.
        return Objects.hash(communicationInterface, cameraType, deviceId, ipSettings);
    }

    @Override
    public String toString() {
        // deviceId is wrapped in single quotes; null fields print as null.
        return "Identity{" +
                "communicationInterface=" + communicationInterface +
                ", cameraType=" + cameraType +
                ", deviceId='" + deviceId + '\'' +
                ", ipSettings=" + ipSettings +
                '}';
    }
}
