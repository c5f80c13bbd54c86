/*
 * Opens a thermal image file by path; isSequenceFile always answers false.
 */
package com.zentetor.thermalsdk.image;

class ThermalSequenceFile extends ThermalImageFile {

    public ThermalSequenceFile(String path) {
        super(path);
    }

    public boolean isSequenceFile() {
        return false;
    }
}
