/*
 * Parcels a CameraInformation as a fixed sequence: nine strings, then width and height as ints,
 * then the firmware revision and hardware type strings. The Parcel constructor reads in the same
 * order through CameraInformation.Builder, whose chained calls evaluate left to right, so the
 * builder chain order is the wire order. writeToParcel requires a non-null cameraInformation.
 */
package com.zentetor.thermalsdk.androidsdk.live;

import android.os.Parcel;
import android.os.Parcelable;

import com.zentetor.thermalsdk.live.CameraInformation;

public class ParcelableCameraInformation implements Parcelable {

    private CameraInformation cameraInformation;

    public ParcelableCameraInformation(CameraInformation cameraInformation) {
        this.cameraInformation = cameraInformation;
    }

    public ParcelableCameraInformation(Parcel byteParcel) {
        // Each builder call consumes the next value from the Parcel, so a new field must be added
        // at the matching position in writeToParcel.
        cameraInformation = new CameraInformation.Builder()
                .name(byteParcel.readString())
                .displayName(byteParcel.readString())
                .description(byteParcel.readString())
                .serialNumber(byteParcel.readString())
                .osImageKitName(byteParcel.readString())
                .swCombinationVersion(byteParcel.readString())
                .confKitName(byteParcel.readString())
                .article(byteParcel.readString())
                .date(byteParcel.readString())
                .width(byteParcel.readInt())
                .height(byteParcel.readInt())
                .firmwareRevision(byteParcel.readString())
                .hwType(byteParcel.readString())
                .build();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel outcoming, int i) {
        // The write order mirrors the constructor's read order, field for field.
        outcoming.writeString(cameraInformation.name);
        outcoming.writeString(cameraInformation.displayName);
        outcoming.writeString(cameraInformation.description);
        outcoming.writeString(cameraInformation.serialNumber);
        outcoming.writeString(cameraInformation.osImageKitName);
        outcoming.writeString(cameraInformation.swCombinationVersion);
        outcoming.writeString(cameraInformation.confKitName);
        outcoming.writeString(cameraInformation.article);
        outcoming.writeString(cameraInformation.date);
        outcoming.writeInt(cameraInformation.width);
        outcoming.writeInt(cameraInformation.height);
        outcoming.writeString(cameraInformation.firmwareRevision);
        outcoming.writeString(cameraInformation.hwType);
    }

    public static final Parcelable.Creator<ParcelableCameraInformation> CREATOR = new Parcelable.Creator<ParcelableCameraInformation>() {

        @Override
        public ParcelableCameraInformation createFromParcel(Parcel parcel) {
            return new ParcelableCameraInformation(parcel);
        }

        @Override
        public ParcelableCameraInformation[] newArray(int i) {
            return new ParcelableCameraInformation[i];
        }
    };

    public CameraInformation getCameraInformation() {
        return cameraInformation;
    }
}
