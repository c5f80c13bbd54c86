package com.zentetor.thermalsdk.image;

import androidx.annotation.NonNull;

import com.zentetor.thermalsdk.log.ThermalLog;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

/**
 * <p>
 *     Class used to create {@link ImageBase} objects - high level representation of thermal images.
 *     It supports thermal images given as a file path, an {@link InputStream} or a {@code byte[]}.
 * </p>
 * <p>
 *     The returned object is of concrete type {@link ThermalImageFile} and is used
 *     for the processing of thermal images.
 * </p>
 */
public class ImageFactory {

    private static final String TAG = "ImageFactory";

    private ImageFactory() {
        // Don't allow creating ImageFactory objects. Use only static methods
    }

    /**
     * Returns an image object representation of the FLIR image file represented by the given file path.
     * @param path a {@link String} representing a path of a file containing FLIR image data, useable by {@link ThermalImage}.
     * @throws IOException Throws IOException if the file can not be opened or is an unsupported file type.
     * @return Returns an {@link ImageBase} representation of the file.
     */
    public static ImageBase createImage(@NonNull String path) throws IOException {
        ThermalLog.entry(TAG, "createImage(): " + path);

        // Checks go from cheapest to most costly: empty path, trailing separator, existence,
        // directory, then a content probe. FileNotFoundException extends IOException, so catching
        // IOException covers every case.
        if(path.isEmpty()) {
            throw new IOException("Empty file path");
        } else if(path.endsWith(File.separator)) {
            throw new IOException("Incorrect path: " + path);
        } else if(!new File(path).exists()){
            throw new FileNotFoundException("File not found: " + path);
        } else if(new File(path).isDirectory()) {
            throw new IOException("File path points to a directory: " + path);
        } else if (!ThermalImageFile.isThermalImage(path)) {
            throw new IOException("File with the provided path does not contain Thermal Image");
        }
        return new ThermalImageFile(path);
    }

    /**
     * Returns an image object representation of the FLIR image file represented by the given {@code InputStream}.
     * @param sourceStream a {@link InputStream} containing the FLIR image data, useable by {@link ThermalImage}.
     * @throws IOException Throws IOException if the file can not be opened or is an unsupported file type.
     * @return Returns an {@link ImageBase} representation of the file.
     */
    public static ImageBase createImage(InputStream sourceStream) throws IOException {
        ThermalLog.entry(TAG, "createImage(InputStream)");

        // No size information available for stream we need to read and collect it
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // The stream length is unknown, so it is read in 1024-byte chunks until read() returns -1.
        // The whole stream is held in memory, and the stream is not closed here; the caller keeps
        // ownership.
        byte[] buf = new byte[1024];
        int len;
        while((len = sourceStream.read(buf, 0,1024)) != -1){
            out.write(buf, 0,len);
        }
        out.flush();

        // Delegates so stream input goes through the same content check as byte arrays.
        return createImage(out.toByteArray());
    }

    /**
     * Returns an image object representation of the image represented by the given {@code byte[]}.
     * @param bytes a {@code byte[]} containing the FLIR image data, useable by {@link ThermalImage}.
     * @throws IOException Throws IOException if the file can not be opened or is an unsupported file type.
     * @return Returns an {@link ImageBase} representation of the file.
     */
    public static ImageBase createImage(byte[] bytes) throws IOException {
        // A null array fails here with NullPointerException before any validation.
        ThermalLog.entry(TAG, "createImage(byte[]): size=" + bytes.length);

        // Data that is not recognized is rejected before a ThermalImageFile is constructed.
        if (!ThermalImageFile.isThermalImage(bytes)) {
            throw new IOException("Provided data does not contain Thermal Image");
        }
        return new ThermalImageFile(bytes);
    }


}
