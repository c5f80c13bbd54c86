/*
 * Parcels IpSettings as five strings (host target, IP, MAC, gateway and subnet mask), two int
 * flags for DHCP and validity, and then the adapter info as a nested ParcelableAdapterInfo or
 * null. The Parcel constructor reads the same sequence through IpSettings.Builder and hands the
 * last part to readAdapterInfoFromParcel. ParcelableIdentity nests this class in the same way.
 */
package com.zentetor.thermalsdk.androidsdk.live;

import android.os.Parcel;
import android.os.Parcelable;

import com.zentetor.thermalsdk.live.AdapterInfo;
import com.zentetor.thermalsdk.live.IpSettings;

public class ParcelableIpSettings implements Parcelable {

    private IpSettings ipSettings;

    public ParcelableIpSettings(IpSettings ipSettings) {
        this.ipSettings = ipSettings;
    }

    public ParcelableIpSettings(Parcel byteParcel) {
        ipSettings = new IpSettings.Builder()
                .hostTarget(byteParcel.readString())
                .ipAddress(byteParcel.readString())
                .macAddress(byteParcel.readString())
                .defaultGateway(byteParcel.readString())
                .subnetMask(byteParcel.readString())
                .isDhcpEnabled(byteParcel.readInt() == 1)
                .isValid(byteParcel.readInt() == 1)
                .adapterInfo(readAdapterInfoFromParcel(byteParcel))
                .build();
    }

    private AdapterInfo readAdapterInfoFromParcel(Parcel byteParcel) {
        // The class loader of ParcelableAdapterInfo lets readParcelable locate its CREATOR, and a
        // null nested entry is returned as a null AdapterInfo.
        ParcelableAdapterInfo parcelableAdapterInfo = byteParcel.readParcelable(ParcelableAdapterInfo.class.getClassLoader());
        if (parcelableAdapterInfo != null) {
            return parcelableAdapterInfo.getAdapterInfo();
        } else {
            return null;
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel outcoming, int i) {
        // A null ipSettings writes nothing at all for this object.
        if (ipSettings != null) {
            outcoming.writeString(ipSettings.hostTarget);
            outcoming.writeString(ipSettings.ipAddress);
            outcoming.writeString(ipSettings.macAddress);
            outcoming.writeString(ipSettings.defaultGateway);
            outcoming.writeString(ipSettings.subnetMask);
            outcoming.writeInt(ipSettings.isDhcpEnabled ? 1 : 0);
            outcoming.writeInt(ipSettings.isValid ? 1 : 0);
            // A null ipSettings.adapterInfo is written as a null parcelable.
            outcoming.writeParcelable(ipSettings.adapterInfo != null ? new ParcelableAdapterInfo(ipSettings.adapterInfo) : null, i);
        }
    }

    public static final Parcelable.Creator<ParcelableIpSettings> CREATOR = new Parcelable.Creator<ParcelableIpSettings>() {

        @Override
        public ParcelableIpSettings createFromParcel(Parcel parcel) {
            return new ParcelableIpSettings(parcel);
        }

        @Override
        public ParcelableIpSettings[] newArray(int i) {
            return new ParcelableIpSettings[i];
        }
    };

    public IpSettings getIpSettings() {
        return ipSettings;
    }
}
