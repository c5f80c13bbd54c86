// Stand-in for the USB mass-storage library's partition, which holds one file system. Only the
// members UsbAndroidImporter uses.
package filesystem;

import volume.Volume;

public class FileSystemHandle {
    /** Null when the partition's file system is not supported. */
    public final Volume volume;

    public FileSystemHandle(Volume volume) {
        this.volume = volume;
    }
}
