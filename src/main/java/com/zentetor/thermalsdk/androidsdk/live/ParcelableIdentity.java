/*
 * Parcels an Identity as the communication interface and camera type enum ordinals, the device id
 * string, and then the optional IP settings as a nested ParcelableIpSettings. The constructor
 * reads these in the same order and passes the four values to the Identity constructor.
 */
package com.zentetor.thermalsdk.androidsdk.live;

import android.os.Parcel;
import android.os.Parcelable;

import com.zentetor.thermalsdk.live.CameraType;
import com.zentetor.thermalsdk.live.CommunicationInterface;
import com.zentetor.thermalsdk.live.Identity;
import com.zentetor.thermalsdk.live.IpSettings;

public class ParcelableIdentity implements Parcelable {

    private Identity identity;

    public ParcelableIdentity(Identity identity) {
        this.identity = identity;
    }


    public ParcelableIdentity(Parcel byteParcel) {
        // Ordinals index into values(), so both enums must keep the same constant order for writer
        // and reader, and an out-of-range int throws ArrayIndexOutOfBoundsException.
        CommunicationInterface communicationInterface = CommunicationInterface.values()[byteParcel.readInt()];
        CameraType cameraType = CameraType.values()[byteParcel.readInt()];
        String deviceId = byteParcel.readString();
        // The class loader of ParcelableIpSettings lets readParcelable find its CREATOR, and a
        // null nested entry yields null settings.
        ParcelableIpSettings parcelableIpSettings = byteParcel.readParcelable(ParcelableIpSettings.class.getClassLoader());
        IpSettings ipSettings = null;
        if (parcelableIpSettings != null) {
            ipSettings = parcelableIpSettings.getIpSettings();
        }
        identity = new Identity(communicationInterface, cameraType, deviceId, ipSettings);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel outcoming, int i) {
        // identity and its two enum fields must be non-null here, because ordinal() is called on
        // them.
        outcoming.writeInt(identity.communicationInterface.ordinal());
        outcoming.writeInt(identity.cameraType.ordinal());
        outcoming.writeString(identity.deviceId);
        // A null identity.ipSettings is written as a null parcelable, which the reader turns back
        // into null.
        outcoming.writeParcelable(identity.ipSettings != null ? new ParcelableIpSettings(identity.ipSettings) : null, i);
    }

    public static final Parcelable.Creator<ParcelableIdentity> CREATOR = new Parcelable.Creator<ParcelableIdentity>() {

        @Override
        public ParcelableIdentity createFromParcel(Parcel parcel) {
            return new ParcelableIdentity(parcel);
        }

        @Override
        public ParcelableIdentity[] newArray(int i) {
            return new ParcelableIdentity[i];
        }
    };

    public Identity getIdentity() {
        return identity;
    }
}
