package com.zentetor.thermalsdk.image;

import java.io.InputStream;

/**
 * ThermalImageFile
 * Represents a thermal image file.
 */
public class ThermalImageFile extends ThermalImage {

    /**
     * The native object opened here is always marked as owned by this instance.
     */
    private void open(String filePath) {
        // A null or empty path is rejected before any native call is made.
        throwIfTrue(filePath == null || filePath.isEmpty(), "Can't open a file without a path");
        setNativeObject(openNative(filePath), true);
    }

    private void open(byte[] imageInMemory) {
        // Unlike the path overload, the byte array gets no check before the native open.
        setNativeObject(openFromBytesNative(imageInMemory), true);
    }

    public ThermalImageFile(String filename) {
        open(filename);
    }

    public ThermalImageFile(byte[] imageInMemory) {
        open(imageInMemory);
    }

    /**
     * Identifies whether a non-file stream of data is a valid Thermal Image
     * @param dataStream The data to test
     * @return true if the data appears to represent a Thermal Image
     */
    private static boolean isThermalImage(InputStream dataStream) {
        return isThermalImageStreamNative(dataStream);
    }

    /**
     * Tests if the file specified is a Thermal Image
     * @param filename The path to the file to test
     * @return true if the data appears to represent a Thermal Image
     */
    public static boolean isThermalImage(String filename) {
        return isThermalImageFileNative(filename);
    }

    /**
     * Tests if the array of bytes specified is a Thermal Image
     * @param data The array of bytes to test
     * @return true if the data appears to represent a Thermal Image
     */
    public static boolean isThermalImage(byte[] data) {
        return isThermalImageBytesNative(data);
    }

    /**
     * Saves the ThermalImageFile returned by this instance to its current file system path
     */
    public void save() {
        // Writes back to the path the file was opened from, overwriting it and keeping its photo.
        saveNative(getAbsolutePath(), null);
    }

    /**
     * Saves the ThermalImageFile returned by this instance to its current file system path and optionally
     * replacing the photo image with another.
     * @param replacementPhoto Replaces the photo that is in the file with another
     */
    public void save(JavaImageBuffer replacementPhoto) { saveNative(getAbsolutePath(), replacementPhoto); }

    public native String getFileName();

    public native String getAbsolutePath();

    public native String getTitle();

    public native void setTitle(String title);

    public native boolean containsUltraMax();

    public native void convertToUltraMax();

    private native long openNative(String filename);

    private native long openFromBytesNative(byte[] imageInMemory);

    private native static boolean isThermalImageFileNative(String filePath);

    private native static boolean isThermalImageStreamNative(InputStream inputStream);

    private native static boolean isThermalImageBytesNative(byte[] imageInMemory);
}
