/*
 * Contract for the USB transport. connect hands it the callback through which read data and errors
 * flow back, and the send and frame methods report their outcome as error codes.
 * UsbConnectionStatus tracks the connection through its states.
 */
package com.zentetor.thermalsdk.androidsdk.live.connectivity;

import android.content.Context;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbDeviceConnection;

import com.zentetor.thermalsdk.ErrorCode;

/**
 * The USB transport to a camera that {@link UsbHandler}'s tasks drive.
 */
interface UsbDriverInterface {

    UsbDeviceConnection openConnection(Context context, UsbDevice usbDevice);

    ErrorCode connect(UsbDevice usbDevice, FLIRUsbDeviceConnection connection, InternalUsbTransportLayerCallback internalUsbTransportLayerCallback);

    UsbConnectionStatus getStatus(String disconnectReasonClue);

    void setStatus(UsbConnectionStatus uss);

    ErrorCode sendConfigData(byte[] data);

    ErrorCode sendFileioData(byte[] data);

    ErrorCode startFrames();

    ErrorCode stopFrames();

    void close();

    enum UsbConnectionStatus {
        NOT_INIT,
        INITIALIZING,
        INITIALIZED,
        DATA_CONNECTING,
        DATA_CONNECTED,
        DATA_DISCONNECTING,
        DATA_DISCONNECTED,
        BAD_STATE
    }

    /**
     * The three data channels of the camera.
     */
    enum ProtocolType {
        /**
         * UsbConnector routes CONFIGURATION and FRAME to their own listeners and any other type to
         * the file-I/O listener.
         */
        CONFIGURATION,
        FRAME,
        FILE_IO
    }
}
