/*
 * Wraps each USB driver operation (connect, disconnect, config data, file IO data, starting and
 * stopping frames) as a Callable that yields an ErrorCode, so the operation can be queued and run
 * later. Every task records the connection id it was created for. When it runs, it first checks
 * through UsbHandlerInformation that this id is still the current one, then asks for the driver,
 * which is only handed out for the current id. Only after both checks pass does a task touch the
 * driver; a stale id makes the task return early without driving the device.
 */
package com.zentetor.thermalsdk.androidsdk.live.connectivity;

import android.content.Context;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbDeviceConnection;

import com.zentetor.thermalsdk.ErrorCode;
import com.zentetor.thermalsdk.androidsdk.live.connectivity.UsbConnectorQueue.MessageType;
import com.zentetor.thermalsdk.androidsdk.live.connectivity.UsbHandler.UsbHandlerInformation;
import com.zentetor.thermalsdk.live.Identity;
import com.zentetor.thermalsdk.log.ThermalLog;

import java.util.concurrent.Callable;

/**
 * UsbDriverTasks are objects that represent work that needs to be performed by the UsbDriver.
 */
abstract class UsbDriverTask implements Callable<ErrorCode> {
    private static final String TAG = "UsbDriverTask";
    /**
     * Tells which kind of work the task is; SendFrameTask reads it to choose between starting and
     * stopping frames.
     */
    protected final MessageType type;
    /**
     * Shared view of the handler's state, read when the task runs rather than when it is built, so
     * an id change between queuing and running is seen.
     */
    protected final UsbHandlerInformation usbHandlerInformation;
    /**
     * Connection id captured when the task was made, compared with the current id each time the
     * task runs.
     */
    protected final long connectionId;

    public UsbDriverTask(UsbHandlerInformation usbHandlerInformation, MessageType type, long connectionId) {
        this.usbHandlerInformation = usbHandlerInformation;
        this.type = type;
        this.connectionId = connectionId;
    }

    /**
     * Reads the current id at call time, so a task queued under id 100 returns false once the
     * handler has moved on to 101.
     */
    public boolean isCurrentConnectionId() {
        return usbHandlerInformation.currentConnectionId() == connectionId;
    }

    /**
     * Closes the driver belonging to the task's connection.
     */
    public static class DisconnectTask extends UsbDriverTask {
        public DisconnectTask(UsbHandlerInformation usbHandlerInformation, long connectionId) {
            super(usbHandlerInformation, MessageType.DISCONNECT, connectionId);
        }


        @Override
        public ErrorCode call() {
            // The lock is on this task instance only, so it does not stop the handler or other
            // tasks from changing the current id meanwhile.
            synchronized (this) {
                // A stale id means that connection has already been replaced, so there is nothing
                // to close; the result is OK, while the other tasks return INVALID_USB_REFERENCE
                // here.
                if (!isCurrentConnectionId()) {
                    return UsbConnectorErrorCategory.createErrorCode(UsbConnectorErrorCategory.Errc.OK);
                }

                UsbDriverInterface usbDriver = usbHandlerInformation.getUsbDriver(connectionId);
                // getUsbDriver rechecks the id, so null here means either no driver is set or the
                // current id changed between the two reads.
                if (usbDriver==null) {
                    ThermalLog.w(TAG, "disconnect unable to get usbdriver for connection id:" + connectionId);
                    return UsbConnectorErrorCategory.createErrorCode(UsbConnectorErrorCategory.Errc.INVALID_PARAMETERS);
                }
                usbDriver.close();
                return UsbConnectorErrorCategory.createErrorCode(UsbConnectorErrorCategory.Errc.OK);
            }
        }
    }

    /**
     * Hands a byte array to the driver's file IO channel; the array is kept as the same reference
     * that was passed in, not a copy.
     */
    public static class SendFileIOTask extends UsbDriverTask {
        private final byte[] data;

        public SendFileIOTask(UsbHandlerInformation usbHandlerInformation, long connectionId, byte[] data) {
            super(usbHandlerInformation, MessageType.SEND_FILE_IO, connectionId);
            this.data = data;
        }

        @Override
        public ErrorCode call() {
            synchronized (this) {
                if (!isCurrentConnectionId()) {
                    return UsbConnectorErrorCategory.createErrorCode(UsbConnectorErrorCategory.Errc.INVALID_USB_REFERENCE);
                }

                UsbDriverInterface usbDriver = usbHandlerInformation.getUsbDriver(connectionId);
                if (usbDriver==null) {
                    ThermalLog.e(TAG, "send file IO, unable to get usbdriver for connection id:" + connectionId);
                    return UsbConnectorErrorCategory.createErrorCode(UsbConnectorErrorCategory.Errc.INVALID_PARAMETERS);
                }
                // The driver's ErrorCode becomes the task's result unchanged.
                return usbDriver.sendFileioData(data);
            }
        }
    }

    /**
     * Same checks as SendFileIOTask, but the bytes go to the driver's sendConfigData.
     */
    public static class SendConfigDataTask extends UsbDriverTask {
        private final byte[] data;

        public SendConfigDataTask(UsbHandlerInformation usbHandlerInformation, long connectionId, byte[] data) {
            super(usbHandlerInformation, MessageType.SEND_CONFIG_DATA, connectionId);
            this.data = data;
        }

        @Override
        public ErrorCode call() {
            synchronized (this) {
                if (!isCurrentConnectionId()) {
                    return UsbConnectorErrorCategory.createErrorCode(UsbConnectorErrorCategory.Errc.INVALID_USB_REFERENCE);
                }

                UsbDriverInterface usbDriver = usbHandlerInformation.getUsbDriver(connectionId);
                if (usbDriver==null) {
                    ThermalLog.w(TAG, "send config data, unable to get usbdriver for connection id:" + connectionId);
                    return UsbConnectorErrorCategory.createErrorCode(UsbConnectorErrorCategory.Errc.INVALID_PARAMETERS);
                }
                return usbDriver.sendConfigData(data);
            }
        }
    }

    /**
     * Opens a USB connection for a device identity and starts the driver on it, with results
     * reported through the given callback.
     */
    public static class ConnectTask extends UsbDriverTask {
        private final Identity identity;
        private final InternalUsbTransportLayerCallback internalUsbTransportLayerCallback;

        public ConnectTask(UsbHandlerInformation usbHandlerInformation, Identity identity, InternalUsbTransportLayerCallback internalUsbTransportLayerCallback, long connectionId) {
            super(usbHandlerInformation, MessageType.CONNECT, connectionId);
            this.identity = identity;
            this.internalUsbTransportLayerCallback = internalUsbTransportLayerCallback;
        }

        @Override
        public ErrorCode call() {
            synchronized (this) {
                if (!isCurrentConnectionId()) {
                    ThermalLog.w(TAG, "connect(), not the current connection id:" + connectionId);
                    return UsbConnectorErrorCategory.createErrorCode(UsbConnectorErrorCategory.Errc.INVALID_USB_REFERENCE);
                }

                UsbDriverInterface usbDriver = usbHandlerInformation.getUsbDriver(connectionId);
                if (usbDriver==null) {
                    ThermalLog.e(TAG, "connect(), unable to get usbdriver for connection id:" + connectionId);
                    return UsbConnectorErrorCategory.createErrorCode(UsbConnectorErrorCategory.Errc.INVALID_PARAMETERS);
                }
                // The checks run in a fixed order: current id, driver, context, device lookup,
                // permission, then opening. The first one to fail decides the error code, so a
                // device that cannot be found gives INVALID_PARAMETERS before permission is ever
                // checked.
                Context context = usbHandlerInformation.getContext();
                if (context == null) {
                    ThermalLog.e(TAG, "connect(), context is not current:" + connectionId);
                    return UsbConnectorErrorCategory.createErrorCode(UsbConnectorErrorCategory.Errc.INVALID_PARAMETERS);
                }

                UsbDevice device = ConnectionUtil.findDevice(identity, context);
                if (device == null) {
                    ThermalLog.e(TAG,"connect(), unable to connect, can't find a UsbDevice for identity:" + identity);
                    return UsbConnectorErrorCategory.createErrorCode(UsbConnectorErrorCategory.Errc.INVALID_PARAMETERS);
                }

                // Check for permissions
                if (! ConnectionUtil.hasFlirOnePermission(identity, context)) {
                    ThermalLog.e(TAG, "connect(), no permissions");
                    return UsbConnectorErrorCategory.createErrorCode(UsbConnectorErrorCategory.Errc.USB_PERMISSIONS_NOT_GRANTED_FOR_DEVICE);
                }
                // Try to open up the usb connection.
                UsbDeviceConnection connection = usbDriver.openConnection(context, device);
                // A null connection means the device could not be opened and maps to
                // CANT_OPEN_USB_DEVICE.
                if (connection==null) {
                    ThermalLog.e(TAG, "connect(), unable to open usb device");
                    return UsbConnectorErrorCategory.createErrorCode(UsbConnectorErrorCategory.Errc.CANT_OPEN_USB_DEVICE);
                }
                // The raw connection is wrapped before it is passed to the driver together with
                // the device and the callback; the driver's result becomes the task's result.
                return usbDriver.connect(device, new FLIRUsbDeviceConnection(connection), internalUsbTransportLayerCallback);
            }
        }

    }

    /**
     * One class serves both starting and stopping frames; the message type given at construction
     * picks which driver call runs.
     */
    public static class SendFrameTask extends UsbDriverTask {
        private final String function;

        public SendFrameTask(UsbHandlerInformation usbHandlerInformation, MessageType type, long connectionId) {
            super(usbHandlerInformation, type, connectionId);
            // Any type other than START_FRAME or STOP_FRAME is refused here, so a bad task fails
            // when it is created instead of when it runs.
            boolean startframe = type.equals(MessageType.START_FRAME);
            boolean stopframe = type.equals(MessageType.STOP_FRAME);
            if (!startframe && !stopframe) {
                throw new IllegalArgumentException("invalid message type found for start/stop frame, "+type);
            }
            // Used only as a prefix in log messages.
            function = startframe ? "startFrame" : "stopFrame";
        }

        @Override
        public ErrorCode call() {
            synchronized (this) {
                if (!isCurrentConnectionId()) {
                    return UsbConnectorErrorCategory.createErrorCode(UsbConnectorErrorCategory.Errc.INVALID_USB_REFERENCE);
                }

                UsbDriverInterface usbDriver = usbHandlerInformation.getUsbDriver(connectionId);
                if (usbDriver==null) {
                    ThermalLog.e(TAG, function + ", unable to get usbdriver for connection id:" + connectionId);
                    return UsbConnectorErrorCategory.createErrorCode(UsbConnectorErrorCategory.Errc.INVALID_PARAMETERS);
                }

                ErrorCode errorCode = null;
                // The constructor limits type to these two cases, so the default branch is not
                // reached for tasks built through it.
                switch (type) {
                    case STOP_FRAME:
                        errorCode = usbDriver.stopFrames();
                        break;
                    case START_FRAME:
                        errorCode = usbDriver.startFrames();
                        break;
                    default:
                        ThermalLog.e(TAG, function + "invalid type:" + type);
                }
                return errorCode;
            }
        }
    }
}
