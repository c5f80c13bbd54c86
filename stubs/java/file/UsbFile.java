// Stand-in for the USB mass-storage library's file entry (a file or directory on a USB drive's
// file system). Only the members UsbAndroidImporter calls.
package file;

import java.io.IOException;
import java.nio.ByteBuffer;

public interface UsbFile {
    String getName();

    boolean isDirectory();

    boolean isRoot();

    UsbFile getParent();

    /** Milliseconds since the epoch. */
    long creationTime();

    long lastAccessTime();

    long lastModified();

    /** Size in bytes. */
    long length();

    UsbFile[] listFiles() throws IOException;

    /** Reads from offset into buffer, up to its limit. */
    void read(long offset, ByteBuffer buffer) throws IOException;

    /** The entry at the relative path below this directory. */
    UsbFile resolve(String path) throws IOException;
}
