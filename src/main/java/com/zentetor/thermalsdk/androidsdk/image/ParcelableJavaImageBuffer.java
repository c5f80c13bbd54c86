/*
 * Carries a JavaImageBuffer across Android Parcels. writeToParcel writes the pixel length, the
 * pixel bytes, the format ordinal, the width, the height and the stride. The Parcel constructor
 * reads them back in that exact order to rebuild the buffer through its Builder, so a change to
 * the field order on one side must be made on the other.
 */
package com.zentetor.thermalsdk.androidsdk.image;

import android.os.Parcel;
import android.os.Parcelable;

import com.zentetor.thermalsdk.image.ImageBuffer;
import com.zentetor.thermalsdk.image.JavaImageBuffer;

public class ParcelableJavaImageBuffer implements Parcelable {

    private JavaImageBuffer javaImageBuffer;

    public ParcelableJavaImageBuffer(JavaImageBuffer javaImageBuffer) {
        this.javaImageBuffer = javaImageBuffer;
    }

    public ParcelableJavaImageBuffer(Parcel byteParcel) {
        // The length comes first so the array can be sized before readByteArray fills it, and
        // readByteArray needs that size to match the length written by writeByteArray.
        int length = byteParcel.readInt();
        byte[] buffer = new byte[length];
        byteParcel.readByteArray(buffer);
        // Chained builder calls evaluate left to right, so the chain order below is the read order
        // from the Parcel.
        javaImageBuffer = new JavaImageBuffer.Builder()
                .pixelBuffer(buffer)
                .format(ImageBuffer.Format.values()[byteParcel.readInt()])
                .width(byteParcel.readInt())
                .height(byteParcel.readInt())
                .stride(byteParcel.readInt())
                .build();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel outcoming, int flags) {
        outcoming.writeInt(javaImageBuffer.pixelBuffer.length);
        outcoming.writeByteArray(javaImageBuffer.pixelBuffer);
        outcoming.writeInt(javaImageBuffer.format.ordinal());
        outcoming.writeInt(javaImageBuffer.width);
        outcoming.writeInt(javaImageBuffer.height);
        outcoming.writeInt(javaImageBuffer.stride);

    }

    public static final Parcelable.Creator<ParcelableJavaImageBuffer> CREATOR = new Parcelable.Creator<ParcelableJavaImageBuffer>() {

        @Override
        public ParcelableJavaImageBuffer createFromParcel(Parcel parcel) {
            return new ParcelableJavaImageBuffer(parcel);
        }

        @Override
        public ParcelableJavaImageBuffer[] newArray(int size) {
            return new ParcelableJavaImageBuffer[size];
        }
    };

    public JavaImageBuffer getJavaImageBuffer() {
        return javaImageBuffer;
    }
}
