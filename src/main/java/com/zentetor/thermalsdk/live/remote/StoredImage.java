/*
 * Immutable pair of file references, one thermal and one visual, describing an image stored on the
 * camera.
 */
package com.zentetor.thermalsdk.live.remote;

import com.zentetor.thermalsdk.live.importing.FileReference;

/**
 * References to the thermal and visual files of a stored image.
 */
public class StoredImage {

    public final FileReference thermalImage;
    public final FileReference visualImage;

    @Override
    public String toString() {
        // Each reference appears in single quotes, as in StoredImage{thermalImage='…',
        // visualImage='…'}; a null reference prints as null.
        return "StoredImage{" +
                "thermalImage='" + thermalImage + '\'' +
                ", visualImage='" + visualImage + '\'' +
                '}';
    }


    private StoredImage(FileReference thermalImage, FileReference visualImage) {
        this.thermalImage = thermalImage;
        this.visualImage = visualImage;
    }
}
