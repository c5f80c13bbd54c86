/*
 * Wraps an Android UsbDeviceConnection and forwards each transfer, interface claim, request wait
 * and close to it unchanged, returning its results as they are; get exposes the wrapped connection
 * itself.
 */
package com.zentetor.thermalsdk.androidsdk.live.connectivity;

import android.hardware.usb.UsbDeviceConnection;
import android.hardware.usb.UsbEndpoint;
import android.hardware.usb.UsbInterface;
import android.hardware.usb.UsbRequest;

/**
 * An open USB device connection; passes each call to the wrapped connection.
 */
class FLIRUsbDeviceConnection {

    private final UsbDeviceConnection connection;

    public FLIRUsbDeviceConnection(UsbDeviceConnection connection) {
        this.connection = connection;
    }

    public UsbDeviceConnection get() {
        return connection;
    }

    /**
     * Returns the number of bytes moved, or a negative value on failure, as the platform call
     * does.
     */
    public int bulkTransfer(UsbEndpoint endpoint, byte[] buffer, int offset, int length, int timeout) {
        return connection.bulkTransfer(endpoint, buffer, offset, length, timeout);
    }

    public int controlTransfer(int requestType, int request, int value, int index, byte[] buffer, int length, int timeout) {
        return connection.controlTransfer(requestType, request, value, index, buffer, length, timeout);
    }

    /**
     * With force true, a kernel driver bound to the interface is detached first.
     */
    public boolean claimInterface(UsbInterface usbInterface, boolean force) {
        return connection.claimInterface(usbInterface, force);
    }

    public boolean releaseInterface(UsbInterface usbInterface) {
        return connection.releaseInterface(usbInterface);
    }

    /**
     * Blocks until a queued UsbRequest completes and returns it.
     */
    public UsbRequest requestWait() {
        return connection.requestWait();
    }

    public void close() {
        connection.close();
    }
}
