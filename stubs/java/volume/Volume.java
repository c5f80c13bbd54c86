// Stand-in for the USB mass-storage library's file system (a mounted volume). Only the members
// UsbAndroidImporter uses.
package volume;

public class Volume {
    public final Directory rootDirectory;

    public Volume(Directory rootDirectory) {
        this.rootDirectory = rootDirectory;
    }
}
