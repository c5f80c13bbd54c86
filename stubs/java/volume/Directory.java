// Stand-in for the USB mass-storage library's root directory of a file system. Only the members
// UsbAndroidImporter calls.
package volume;

import java.io.IOException;

import file.UsbFile;

public interface Directory {
    UsbFile[] listFiles() throws IOException;
}
