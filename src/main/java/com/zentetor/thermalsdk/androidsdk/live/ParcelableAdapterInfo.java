/*
 * Parcels an AdapterInfo as four strings (name, MAC address, IP address and mask) followed by an
 * int flag for isWireless. It rebuilds the object with AdapterInfo.Builder, reading the same
 * sequence in the same order. ParcelableIpSettings embeds this class as a nested parcelable.
 */
package com.zentetor.thermalsdk.androidsdk.live;

import android.os.Parcel;
import android.os.Parcelable;

import com.zentetor.thermalsdk.live.AdapterInfo;

public class ParcelableAdapterInfo implements Parcelable {

    private AdapterInfo adapterInfo;

    public ParcelableAdapterInfo(AdapterInfo adapterInfo) {
        this.adapterInfo = adapterInfo;
    }

    public ParcelableAdapterInfo(Parcel byteParcel) {
        adapterInfo = new AdapterInfo.Builder()
                .name(byteParcel.readString())
                .macAddress(byteParcel.readString())
                .ipAddress(byteParcel.readString())
                .mask(byteParcel.readString())
                .isWireless(byteParcel.readInt() == 1)
                .build();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel outcoming, int i) {
        // With a null adapterInfo, nothing is written to the Parcel for this object.
        if (adapterInfo != null) {
            outcoming.writeString(adapterInfo.name);
            outcoming.writeString(adapterInfo.macAddress);
            outcoming.writeString(adapterInfo.ipAddress);
            outcoming.writeString(adapterInfo.mask);
            outcoming.writeInt(adapterInfo.isWireless ? 1 : 0);
        }
    }

    public static final Parcelable.Creator<ParcelableAdapterInfo> CREATOR = new Parcelable.Creator<ParcelableAdapterInfo>() {

        @Override
        public ParcelableAdapterInfo createFromParcel(Parcel parcel) {
            return new ParcelableAdapterInfo(parcel);
        }

        @Override
        public ParcelableAdapterInfo[] newArray(int i) {
            return new ParcelableAdapterInfo[i];
        }
    };

    public AdapterInfo getAdapterInfo() {
        return adapterInfo;
    }
}
