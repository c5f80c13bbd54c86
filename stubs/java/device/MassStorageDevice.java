// Stand-in for the USB mass-storage library's device (a USB drive reached through one bulk-only
// interface). It opens the device and claims the interface; it reads no partition table, so it
// finds no file system and fileSystems stays empty.
package device;

import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbDeviceConnection;
import android.hardware.usb.UsbEndpoint;
import android.hardware.usb.UsbInterface;
import android.hardware.usb.UsbManager;

import filesystem.FileSystemHandle;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class MassStorageDevice {
    private final UsbManager usbManager;
    private final UsbDevice usbDevice;
    private final UsbInterface usbInterface;
    private final UsbEndpoint inEndpoint;
    private final UsbEndpoint outEndpoint;
    private UsbDeviceConnection connection;

    /** The file systems found by init. */
    public final List<FileSystemHandle> fileSystems = new ArrayList<>();

    public MassStorageDevice(UsbManager usbManager, UsbDevice usbDevice, UsbInterface usbInterface,
                             UsbEndpoint inEndpoint, UsbEndpoint outEndpoint) {
        this.usbManager = usbManager;
        this.usbDevice = usbDevice;
        this.usbInterface = usbInterface;
        this.inEndpoint = inEndpoint;
        this.outEndpoint = outEndpoint;
    }

    public void init() throws IOException {
        connection = usbManager.openDevice(usbDevice);
        if (connection == null) {
            throw new IOException("Cannot open USB device " + usbDevice.getDeviceName());
        }
        if (!connection.claimInterface(usbInterface, true)) {
            connection.close();
            connection = null;
            throw new IOException("Cannot claim the mass storage interface");
        }
    }
}
