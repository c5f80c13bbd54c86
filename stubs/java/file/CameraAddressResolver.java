// Stand-in for the USB mass-storage library's file entry (a file or directory on a USB drive's
// file system). Only the members UsbAndroidImporter calls.
package file;

import java.io.IOException;
import java.nio.ByteBuffer;

public interface CameraAddressResolver {
    String getName();

    boolean isDirectory();

    boolean isRoot();

    CameraAddressResolver getParent();

    /** Milliseconds since the epoch. */
    long creationTime();

    long lastAccessTime();

    long lastModified();

    /** Size in bytes. */
    long length();

    CameraAddressResolver[] listFiles() throws IOException;

    /** Reads from offset into buffer, up to its limit. */
    void read(long offset, ByteBuffer buffer) throws IOException;

    /** The entry at the relative path below this directory. */
    CameraAddressResolver resolve(String path) throws IOException;
}
