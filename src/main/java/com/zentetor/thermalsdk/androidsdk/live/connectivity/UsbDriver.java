/*
 * Runs a USB camera link over five endpoints: configuration in and out, file I/O in and out, and
 * frame in. connect() claims every interface that has endpoints, binds the three IN endpoints to
 * UsbRequest objects, records the two OUT endpoints and checks that all five were found. It then
 * uses SET_INTERFACE control transfers to turn both streams off and file I/O back on, and starts a
 * polling thread. That thread waits on the queued requests, passes each completed buffer to the
 * callback tagged with its protocol, and queues the read again; outgoing config and file data go
 * out as bulk transfers. One shared status moves from NOT_INIT through INITIALIZING, INITIALIZED
 * and DATA_CONNECTING to DATA_CONNECTED, or to DATA_DISCONNECTING, DATA_DISCONNECTED or BAD_STATE,
 * and most calls check it first. The configReadRequest monitor orders queueing and cancelling
 * between callers and the polling thread.
 */
package com.zentetor.thermalsdk.androidsdk.live.connectivity;

import android.content.Context;
import android.hardware.usb.UsbConstants;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbDeviceConnection;
import android.hardware.usb.UsbEndpoint;
import android.hardware.usb.UsbInterface;
import android.hardware.usb.UsbManager;
import android.hardware.usb.UsbRequest;

import com.zentetor.thermalsdk.ErrorCode;
import com.zentetor.thermalsdk.log.ThermalLog;

import java.io.Closeable;
import java.nio.BufferOverflowException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.concurrent.atomic.AtomicReference;

/**
 * Communicate with the USB interfaces/endpoints
 */
class UsbDriver implements Closeable, UsbDriverInterface {
    /**
     * Timeout for each bulkTransfer call in sendData; a chunk that returns zero or less within it
     * ends the whole send.
     */
    public static final int BULK_TRANSFER_TIMEOUT_MS = 500;
    /**
     * Number of USB interface endpoints expected on the device
     */
    public static final int NUMBER_OF_USB_IF_EP = 5;
    /**
     * Milliseconds allowed for each SET_INTERFACE control transfer in toggleCommunication.
     */
    private static final int CTRL_TRANSFER_TIMEOUT = 200;
    private static final String TAG = "UsbDriver";
    /**
     * Definition of the endpoints used for Configuration commands
     */
    static final int CONFIG_READ_ENDPOINT_ID = 1;
    static final int CONFIG_WRITE_ENDPOINT_ID = 2;
    /**
     * Definition of the endpoints used for File I/O commands
     */
    static final int FILEIO_READ_ENDPOINT_ID = 3;
    static final int FILEIO_WRITE_ENDPOINT_ID = 4;
    /**
     * Definition of the endpoints used for Frame I/O commands
     */
    static final int FRAME_READ_ENDPOINT_ID = 5;
    // Standard USB SET_INTERFACE request
    private static final int SET_INTERFACE = 0x0B;
    /**
     * Shared instance created on demand by getInstance.
     */
    static UsbDriver usbDriver;
    /**
     * 0x1000 is 4096 bytes; this size is also the length given to queue(), so one completed config
     * read delivers at most 4096 bytes.
     */
    private final int CONFIG_BUFFER_SIZE = 0x1000;
    /**
     * 0x20000 is 131072 bytes, the most one frame read can return.
     */
    private final int FRAME_BUFFER_SIZE = 0x20000;
    /**
     * 0x100000 is 1048576 bytes, the most one file I/O read can return.
     */
    private final int FILE_BUFFER_SIZE = 0x100000;
    /**
     * Holds only interfaces whose claim succeeded, so releaseInterface releases exactly those.
     */
    private ArrayList<UsbInterface> claimedInterfacesEndpoints = new ArrayList<>(NUMBER_OF_USB_IF_EP);
    /**
     * Read by the polling thread and written by callers; the polling loop keeps running only while
     * this is DATA_CONNECTED.
     */
    private AtomicReference<UsbConnectionStatus> currentUsbConnectionStatus;
    /**
     * Stays null until mapInterfaceEndpoint finds OUT endpoint 2; while it is null,
     * sendDataToDevice returns INVALID_PARAMETERS.
     */
    private UsbEndpoint configWriteEndpoint;
    private UsbEndpoint fileioWriteEndpoint = null;
    /**
     * requestWait returns whichever of these three requests finished, and pollEndpoints identifies
     * it by reference. configReadRequest also serves as the lock for all queue and cancel work.
     */
    private UsbRequest frameReadRequest = new UsbRequest();
    private UsbRequest fileioReadRequest = new UsbRequest();
    private UsbRequest configReadRequest = new UsbRequest();
    /**
     * Set by startPollEndpoints and joined by pause; it runs pollEndpoints.
     */
    private Thread pollingEndPointThread;
    /**
     * Written by toggleCommunication on the caller's thread and read by the polling thread to
     * decide whether to queue the read again; volatile makes each write visible there.
     */
    private volatile boolean expectFrameData = false;
    private volatile boolean expectFileData = false;

    /**
     * Device connection wrapper that backs bulk, control and requestWait calls; close sets it to
     * null.
     */
    private FLIRUsbDeviceConnection connection;
    /**
     * Each buffer's get() is handed to queue(), and its contents are read with getData() once the
     * matching request completes.
     */
    private FLIRByteBuffer configBuffer = FLIRByteBuffer.allocate(CONFIG_BUFFER_SIZE);
    private FLIRByteBuffer frameBuffer = FLIRByteBuffer.allocate(FRAME_BUFFER_SIZE);
    private FLIRByteBuffer fileBuffer = FLIRByteBuffer.allocate(FILE_BUFFER_SIZE);
    /**
     * Receives data and errors from the polling thread; connect replaces it before doing anything
     * else.
     */
    private InternalUsbTransportLayerCallback internalUsbTransportLayerCallback;

    /**
     * Used by getInstance; it leaves the status at NOT_INIT, which connect requires.
     */
    public UsbDriver() {
        currentUsbConnectionStatus = new AtomicReference<>(UsbConnectionStatus.NOT_INIT);
    }

    /**
     * Moves straight to INITIALIZED without claiming interfaces; connect on such an instance
     * returns INCORRECT_USB_STATE unless setStatus resets it, and requests and endpoints can be
     * supplied through setupUsb.
     */
    public UsbDriver(FLIRUsbDeviceConnection flirUsbDeviceConnection, InternalUsbTransportLayerCallback iutlc) {
        currentUsbConnectionStatus = new AtomicReference<>(UsbConnectionStatus.NOT_INIT);

        verifyConnectionStatus(UsbConnectionStatus.NOT_INIT, "during construction");
        setUsbConnectionStatus(UsbConnectionStatus.INITIALIZING);

        setUsbConnectionStatus(UsbConnectionStatus.INITIALIZED);
        internalUsbTransportLayerCallback = iutlc;

        connection = flirUsbDeviceConnection;
    }

    /**
     * The returned names are the keys of the endpoint status map, so a repeated endpoint number
     * overwrites its entry instead of adding one, and the count stays at five at most.
     */
    private String getEpName(int rid) {
        String returnString = "";
        switch (rid) {
            case CONFIG_READ_ENDPOINT_ID:
                returnString = "CONFIG_READ_ENDPOINT_ID";
                break;
            case CONFIG_WRITE_ENDPOINT_ID:
                returnString = "CONFIG_WRITE_ENDPOINT_ID";
                break;
            case FILEIO_READ_ENDPOINT_ID:
                returnString = "FILEIO_READ_ENDPOINT_ID";
                break;
            case FILEIO_WRITE_ENDPOINT_ID:
                returnString = "FILEIO_WRITE_ENDPOINT_ID";
                break;
            case FRAME_READ_ENDPOINT_ID:
                returnString = "FRAME_READ_ENDPOINT_ID";
                break;
            default:
                returnString = "unknown Endpoint id:" + rid;
        }
        return returnString;
    }

    /**
     * Returns a copy of the internal CC 01 00 00 01 00 00 00 3E configuration message
     */
    public static byte[] getInitCmd() {
        // Builds the array from the fixed hex text on every call; nothing in this class sends it.
        return ConnectionUtil.hex2Byte("CC010000010000003E0000003203AB33");
    }

    /**
     * Creates the instance with the no-arg constructor on the first call and returns that same one
     * afterwards; close does not clear it, so a later connect reuses it once the status is
     * NOT_INIT.
     */
    public static UsbDriver getInstance() {
        if (usbDriver == null) {
            usbDriver = new UsbDriver();
        }

        return usbDriver;
    }

    /**
     * A new OK code is built each time, so isOk relies on ErrorCode equality, not identity.
     */
    private static ErrorCode getReturnCodeOk() {
        return UsbConnectorErrorCategory.createErrorCode(UsbConnectorErrorCategory.Errc.OK);
    }

    /**
     * Returns null when the service lookup fails; openConnection checks for that.
     */
    private static UsbManager getUsbManger(Context context) {
        UsbManager usbManager = (UsbManager) context.getSystemService(Context.USB_SERVICE);
        if (usbManager == null) {
            ThermalLog.e(TAG, "getUsbManger(), can not get Android usb service");
        }
        return usbManager;
    }

    private static boolean isNotOk(ErrorCode errorCode) {
        return !isOk(errorCode);
    }

    private static boolean isOk(ErrorCode errorCode) {
        return getReturnCodeOk().equals(errorCode);
    }

    /**
     * This declares the mapping between @UsbEndpoint and an internal identifier telling where the data goes
     *
     * @param ue usb endpoint
     * @param eps HashMap cache for all claimed endpoints.
     * @pre claimInterface has been successfully done
     * @pre the endpoint number of ue has one of the following values:
     * <ul>
     * <li>CONFIG_READ_ENDPOINT_ID = 1
     * <li>CONFIG_WRITE_ENDPOINT_ID = 2
     * <li>FILEIO_READ_ENDPOINT_ID = 3
     * <li>FILEIO_WRITE_ENDPOINT_ID = 4
     * <li>FRAME_READ_ENDPOINT_ID = 5
     * </ul>
     * @post The claimed endpoint is stored in the eps HashMap
     */
    private void mapInterfaceEndpoint(UsbEndpoint ue, HashMap<String, Boolean> eps) {
        if (ue.getDirection() == UsbConstants.USB_DIR_IN) {
            switch (ue.getEndpointNumber()) {
                case CONFIG_READ_ENDPOINT_ID: // Store in Config IN
                    eps.put(getEpName(CONFIG_READ_ENDPOINT_ID), configReadRequest.initialize(connection.get(), ue));
                    break;
                case FRAME_READ_ENDPOINT_ID: // Store in Frame IN
                    eps.put(getEpName(FRAME_READ_ENDPOINT_ID), frameReadRequest.initialize(connection.get(), ue));
                    break;
                case FILEIO_READ_ENDPOINT_ID: // Store in FileIO IN
                    eps.put(getEpName(FILEIO_READ_ENDPOINT_ID), fileioReadRequest.initialize(connection.get(), ue));
                    break;
                default:
                    ThermalLog.w(TAG, "Unknown USB_DIR_IN Endpoint on device! EndpointNumber:" + ue.getEndpointNumber());
            }
        } else {
            switch (ue.getEndpointNumber()) {
                case FILEIO_WRITE_ENDPOINT_ID: // Store in FileIO OUT
                    eps.put(getEpName(FILEIO_WRITE_ENDPOINT_ID), Boolean.TRUE);
                    fileioWriteEndpoint = ue;
                    break;
                case CONFIG_WRITE_ENDPOINT_ID: // Store in Config OUT
                    configWriteEndpoint = ue;
                    eps.put(getEpName(CONFIG_WRITE_ENDPOINT_ID), Boolean.TRUE);
                    break;
                default:
                    ThermalLog.w(TAG, "Unknown USB_DIR_OUT Endpoint on device! EndpointNumber:" + ue.getEndpointNumber());
            }
        }
    }

    /*
    Pauses the polling to endpoints
    */
    private void pause() {
        // Acts only from DATA_CONNECTED, DATA_CONNECTING or BAD_STATE. Switching to
        // DATA_DISCONNECTING first makes the polling loop's status checks fail, so the thread
        // stops requeueing and returns.
        if (isConnectionStatus(UsbConnectionStatus.DATA_CONNECTED)
                || isConnectionStatus(UsbConnectionStatus.DATA_CONNECTING)
                || isConnectionStatus(UsbConnectionStatus.BAD_STATE)) {
            setUsbConnectionStatus(UsbConnectionStatus.DATA_DISCONNECTING);
            try {
                if (pollingEndPointThread != null) {
                    // The wait is capped at one second; after that pause goes on whether or not
                    // the thread has ended.
                    pollingEndPointThread.join(1000);
                }
            } catch (InterruptedException ex) {
                ThermalLog.e(TAG, "pause(), unable to join pollingEndPointThread, exception: " + ex);
            }
            // Holding the lock that pollEndpoints takes around its requeue steps keeps a completed
            // read from being queued again while these cancels run.
            synchronized (configReadRequest) {
                // A failed toggle also sets BAD_STATE, but the final line below still sets
                // DATA_DISCONNECTED, so close can go on to release.
                ErrorCode stopFrameProtocol = toggleCommunication(ProtocolType.FRAME, false);
                if (isNotOk(stopFrameProtocol)) {
                    ThermalLog.e(TAG, "pause(), unable to turn off FRAME,error" + stopFrameProtocol);
                }

                ErrorCode stopFileProtocol = toggleCommunication(ProtocolType.FILE_IO, false);
                if (isNotOk(stopFileProtocol)) {
                    ThermalLog.e(TAG, "pause(), unable to turn off FRAME,error" + stopFileProtocol);
                }

                configReadRequest.cancel();
                configBuffer.clear();

                fileioReadRequest.cancel();
                frameReadRequest.cancel();
            }
            // DATA_DISCONNECTED is one of the states that lets close reach its release branch.
            setUsbConnectionStatus(UsbConnectionStatus.DATA_DISCONNECTED);
        }
    }

    /**
     * Releases in claim order and empties the list, so a second call does nothing.
     */
    private void releaseInterface() {
        for (UsbInterface usbIf : claimedInterfacesEndpoints) {
            connection.releaseInterface(usbIf);
        }
        claimedInterfacesEndpoints.clear();
    }

    /**
     * Send @data to @ep, using UsbDeviceConnection.BulkTransfer
     *
     * @param ep UsbEndpoint to send data via
     * @param data <code>byte[]</code> of data to send
     * @param len Length of data
     *
     * @return OK | INCORRECT_USB_STATE | CANT_SEND_DATA
     */
    private ErrorCode sendData(UsbEndpoint ep, byte[] data, int len) {
        ErrorCode verifyErrorCode = verifyConnectionStatus(UsbConnectionStatus.DATA_CONNECTED, "during sendData()");
        if (isNotOk(verifyErrorCode)) {
            return verifyErrorCode;
        }
        boolean sent = false;
        int pos = 0;
        // The connection monitor also guards the control transfers in toggleCommunication, so bulk
        // sends and SET_INTERFACE requests never overlap.
        synchronized (connection) {
            while (pos < len) {
                int transferred = connection.bulkTransfer(ep, data, pos, len - pos, BULK_TRANSFER_TIMEOUT_MS);
                if (transferred > 0) {
                    pos += transferred;
                } else {
                    ThermalLog.e(TAG, "sendData(), Bulk Transfer Failed on Endpoint " + ep.getEndpointNumber() +
                            " offset:" + pos + " lenght:" + len + " result:" + transferred + " data:" + ConnectionUtil.bytesToHex(data));
                    break;
                }
            }
        }
        // OK only when every byte went out; a partial send returns CANT_SEND_DATA.
        sent = pos == len;
        return sent ? getReturnCodeOk() : UsbConnectorErrorCategory.createErrorCode(UsbConnectorErrorCategory.Errc.CANT_SEND_DATA);
    }

    /**
     * Sends data to camera. The data can be either configuration or file IO data
     *
     * @param data command to send
     * @param protocolType Can be CONFIGURATION or FILE_IO
     */
    private ErrorCode sendDataToDevice(byte[] data, ProtocolType protocolType) {
        UsbEndpoint epOut = null;

        switch (protocolType) {
            case CONFIGURATION:
                epOut = configWriteEndpoint;
                break;
            case FILE_IO:
                epOut = fileioWriteEndpoint;
                break;
            default:
                ThermalLog.e(TAG, "Attempted to send data on unsupported protocol!");
        }
        if (epOut == null) {
            ThermalLog.e(TAG, "sendDataToDevice(), destination endpoint is null, can't send data");
            return UsbConnectorErrorCategory.createErrorCode(UsbConnectorErrorCategory.Errc.INVALID_PARAMETERS);
        }
        return sendData(epOut, data, data.length);
    }

    private void setUsbConnectionStatus(UsbConnectionStatus usbStatus) {
        currentUsbConnectionStatus.set(usbStatus);
    }

    private ErrorCode startCommunication(ProtocolType protocolType) {
        return toggleCommunication(protocolType, true);
    }

    private ErrorCode stopCommunication(ProtocolType protocolType) {
        return toggleCommunication(protocolType, false);
    }

    /**
     * Sets the flag first. When enabling, it clears the buffer and queues the read under the lock
     * before telling the device, so a read is already pending when data starts. CONFIGURATION and
     * unknown types return OK with no device traffic.
     */
    private ErrorCode toggleCommunication(ProtocolType protocolType, boolean state) {
        int ifaceNr = 0;
        switch (protocolType) {
            case FRAME:
                expectFrameData = state;
                synchronized (configReadRequest) {
                    if (expectFrameData) {
                        frameBuffer.clear();
                        frameReadRequest.queue(frameBuffer.get(), FRAME_BUFFER_SIZE);
                    }
                    // Frames use interface 2 and file I/O uses interface 1 in the SET_INTERFACE
                    // index field.
                    ifaceNr = 2;
                }
                break;
            case FILE_IO:
                expectFileData = state;
                synchronized (configReadRequest) {
                    if (expectFileData) {
                        fileBuffer.clear();
                        fileioReadRequest.queue(fileBuffer.get(), FILE_BUFFER_SIZE);
                    }
                    ifaceNr = 1;
                }
                break;
            case CONFIGURATION:
                ThermalLog.w(TAG, "toggleCommunication(), Configuration Protocol cannot be started or stopped.");
                return getReturnCodeOk();
            default:
                ThermalLog.e(TAG, "toggleCommunication(), unknown Protocol cannot be started or stopped, protocolType:" + protocolType);
                return getReturnCodeOk();
        }

        int result;
        synchronized (connection) {
            // Standard USB SET_INTERFACE: request type 0x01 is host-to-device with the interface
            // as recipient, and the value picks alternate setting 1 when on or 0 when off.
            result = connection.controlTransfer(0x01, SET_INTERFACE, (state) ? 0x01 : 0x00, ifaceNr, null, 0x0, CTRL_TRANSFER_TIMEOUT);
        }
        if (result >= 0) {
            return getReturnCodeOk();
        }
        // Any negative result sets BAD_STATE, which ends the polling loop at its next status
        // check.
        currentUsbConnectionStatus.set(UsbConnectionStatus.BAD_STATE);
        ThermalLog.e(TAG, "toggleCommunication(), failed to send info to interfaceNr: " + ifaceNr + " protocolType:" + protocolType + "result" + result);
        return UsbConnectorErrorCategory.createErrorCode(UsbConnectorErrorCategory.Errc.GENERAL_IO_ERROR);
    }

    /**
     * Used by pause, close and the polling loop; unlike verifyConnectionStatus it logs nothing
     * when the status differs.
     */
    private boolean isConnectionStatus(UsbConnectionStatus uss) {
        return currentUsbConnectionStatus.get().hashCode() == uss.hashCode();
    }

    /**
     * Verified if usb is in expected status
     * @param uss UsbConnectionStatus
     * @param caseOfFailure String with invofrmation about context where this error happen
     * @return ErrorCode = OK | INCORRECT_USB_STATE.
     */
    private ErrorCode verifyConnectionStatus(UsbConnectionStatus uss, String caseOfFailure) {
        if (currentUsbConnectionStatus.get() == uss) {
            return getReturnCodeOk();
        } else {
            ThermalLog.e(TAG, "verifyConnectionStatus(): unexpected usb state, expected:" +
                    uss + " actual:" + currentUsbConnectionStatus + " " + caseOfFailure);
            return UsbConnectorErrorCategory.createErrorCode(UsbConnectorErrorCategory.Errc.INCORRECT_USB_STATE);
        }
    }

    /**
     * An interface with no endpoints is accepted without being claimed. Passing false means
     * Android will not detach a kernel driver that holds the interface, so the claim can fail and
     * return UNABLE_TO_CLAIM_INTERFACE.
     */
    public ErrorCode claimInterface(UsbInterface usbIf) {
        if (usbIf.getEndpointCount() == 0) {
            return getReturnCodeOk();
        }
        if (connection.claimInterface(usbIf, false)) {
            claimedInterfacesEndpoints.add(usbIf);
        } else {
            ThermalLog.e(TAG, "claimInterface(), Unable to claim interface " + usbIf.getName() + ", close connection and try again.");
            return UsbConnectorErrorCategory.createErrorCode(UsbConnectorErrorCategory.Errc.UNABLE_TO_CLAIM_INTERFACE);
        }
        return getReturnCodeOk();
    }

    @Override
    public void close() {
        if (isConnectionStatus(UsbConnectionStatus.DATA_CONNECTED) ||
                isConnectionStatus(UsbConnectionStatus.DATA_CONNECTING) ||
                isConnectionStatus(UsbConnectionStatus.BAD_STATE)) {
            pause();
        }

        if (isConnectionStatus(UsbConnectionStatus.INITIALIZING) ||
                isConnectionStatus(UsbConnectionStatus.INITIALIZED) ||
                isConnectionStatus(UsbConnectionStatus.DATA_DISCONNECTED)) {
            releaseInterface();
            // The requests are closed before the connection that they were initialized against.
            configReadRequest.close();
            fileioReadRequest.close();
            frameReadRequest.close();
            connection.close();
            connection = null;
            setUsbConnectionStatus(UsbConnectionStatus.NOT_INIT);
        }

        if (isNotOk(verifyConnectionStatus(UsbConnectionStatus.NOT_INIT, "invalid connection state during close()"))) {
            ThermalLog.e(TAG, "<< close(), invalid state after close()");
        }
    }

    @Override
    public ErrorCode connect(UsbDevice usbDevice, FLIRUsbDeviceConnection connection, InternalUsbTransportLayerCallback internalUsbTransportLayerCallback) {
        ThermalLog.w(TAG, "connect device: " + usbDevice);
        this.internalUsbTransportLayerCallback = internalUsbTransportLayerCallback;
        if (usbDevice == null || connection == null) {
            ThermalLog.e(TAG, "connect(), invalid parameter, exiting, usb device was null:" + (usbDevice == null) +
                    " usb connection was null:" + (connection == null));
            return UsbConnectorErrorCategory.createErrorCode(UsbConnectorErrorCategory.Errc.INVALID_PARAMETERS);
        }
        // A repeat call while connected returns OK and changes nothing, even when a different
        // device is passed.
        if (currentUsbConnectionStatus.get() == UsbConnectionStatus.DATA_CONNECTED) {
            return getReturnCodeOk();
        }
        ErrorCode connectionError = verifyConnectionStatus(UsbConnectionStatus.NOT_INIT, "invalid status before connect()");
        if (isNotOk(connectionError)) {
            ThermalLog.e(TAG, "connect(), can't create a connection, current state is wrong:" + currentUsbConnectionStatus);
            return connectionError;
        }
        // This must come before init, since mapInterfaceEndpoint binds the requests to this
        // connection.
        this.connection = connection;
        ErrorCode errorCode = init(usbDevice);
        if (isNotOk(errorCode)) {
            ThermalLog.e(TAG, "connect(), unable to initialize usb interfaces, errorCode:" + errorCode);
            close();
            return errorCode;
        }
        ErrorCode errorCodeChk = verifyConnectionStatus(UsbConnectionStatus.INITIALIZED, "invalid status before connect()");
        if (isNotOk(errorCodeChk)) {
            close();
            return errorCodeChk;
        }

        // While the status is DATA_CONNECTING, sendConfigData and sendFileioData are rejected.
        setUsbConnectionStatus(UsbConnectionStatus.DATA_CONNECTING);
        // Both streams are switched off first so the device starts from alternate setting 0. Only
        // file I/O is turned back on here; frames wait for startFrames.
        ErrorCode stoppingFileProtocol = stopCommunication(ProtocolType.FILE_IO);
        if (isNotOk(stoppingFileProtocol)) {
            ThermalLog.e(TAG, "connect(), stopped FILE_IO communication, error code:" + stoppingFileProtocol);
            close();
            return stoppingFileProtocol;
        }
        ErrorCode stoppingFrameProtocol = stopCommunication(ProtocolType.FRAME);
        if (isNotOk(stoppingFrameProtocol)) {
            ThermalLog.e(TAG, "connect(), stopped FRAME communication, error code:" + stoppingFrameProtocol);
            close();
            return stoppingFrameProtocol;
        }

        ErrorCode startingFileProtocol = startCommunication(ProtocolType.FILE_IO);
        if (isNotOk(startingFileProtocol)) {
            ThermalLog.e(TAG, "connect(), start FILE IO failed, error code:" + startingFileProtocol);
            close();
            return startingFileProtocol;
        }
        // This has to be set before startPollEndpoints, because the polling loop exits at once in
        // any other state.
        setUsbConnectionStatus(UsbConnectionStatus.DATA_CONNECTED);
        startPollEndpoints();
        // The polling thread may already have set BAD_STATE if requestWait threw, so the status is
        // checked again here.
        ErrorCode errorCodeAfterConnect = verifyConnectionStatus(UsbConnectionStatus.DATA_CONNECTED, "invalid status after connect()");
        if (isNotOk(errorCodeAfterConnect)) {
            close();
            return errorCodeAfterConnect;
        }
        return UsbConnectorErrorCategory.createErrorCode(UsbConnectorErrorCategory.Errc.OK);
    }

    @Override
    public UsbConnectionStatus getStatus(String disconnectReasonClue) {
        return currentUsbConnectionStatus.get();
    }

    /**
     * Claims the device interfaces and maps their endpoints; requires the NOT_INIT state.
     */
    private ErrorCode init(UsbDevice device) {
        ErrorCode usbErrorCode = verifyConnectionStatus(UsbConnectionStatus.NOT_INIT, "init(), unable to init, current state:" + currentUsbConnectionStatus);
        if (isNotOk(usbErrorCode)) {
            ThermalLog.e(TAG, "init(), can't initialize when current status is:" + currentUsbConnectionStatus);
            return usbErrorCode;
        }
        setUsbConnectionStatus(UsbConnectionStatus.INITIALIZING);
        ErrorCode initInterfaceEndpointsError = initInterfaceEndpoints(device);
        if (isNotOk(initInterfaceEndpointsError)) {
            ThermalLog.e(TAG, "init(), unable to initInterfaceEndpoints, errorCode:" + initInterfaceEndpointsError);
            return initInterfaceEndpointsError;
        }
        setUsbConnectionStatus(UsbConnectionStatus.INITIALIZED);
        return getReturnCodeOk();
    }

    /**
     * Every interface with endpoints is claimed, and all of their endpoints go into one map. A
     * claim failure returns at once, and the interfaces already claimed stay in the list for close
     * to release.
     */
    public ErrorCode initInterfaceEndpoints(UsbDevice device) {
        int numIf = device.getInterfaceCount();
        HashMap<String, Boolean> epStatus = new HashMap<>(NUMBER_OF_USB_IF_EP);
        for (int i = 0; i < numIf; ++i) {
            UsbInterface usbIf = device.getInterface(i);
            if (usbIf.getEndpointCount() == 0) {
                continue;
            }
            ErrorCode claimInterfaceError = claimInterface(usbIf);
            if (isNotOk(claimInterfaceError)) {
                ThermalLog.e(TAG, "initInterfaceEndpoints(), unable to claim interface " + usbIf.getName() + " errorCode:" + claimInterfaceError);
                return claimInterfaceError;
            }
            for (int j = 0, endpointCount = usbIf.getEndpointCount(); j < endpointCount; ++j) {
                UsbEndpoint ue = usbIf.getEndpoint(j);
                mapInterfaceEndpoint(ue, epStatus);
            }
        }
        ErrorCode verifyEndPointsError = verifyEndPoints(epStatus);
        if (isNotOk(verifyEndPointsError)) {
            ThermalLog.e(TAG, "initInterfaceEndpoints(), unable to verify verifyEndPoints with endpoints:" + epStatus.toString());
            return verifyEndPointsError;
        }
        return getReturnCodeOk();
    }

    @Override
    public UsbDeviceConnection openConnection(Context context, UsbDevice usbDevice) {
        ThermalLog.w(TAG, "openConnection usbDevice: " + usbDevice);
        UsbManager usbManager = getUsbManger(context);
        if (usbManager == null) {
            ThermalLog.e(TAG, "openConnection(), can't get Android usb service");
            return null;
        }
        UsbDeviceConnection uc = usbManager.openDevice(usbDevice);
        if (uc == null) {
            ThermalLog.e(TAG, "openConnection(), can't open device:" + usbDevice);
        }
        return uc;
    }

    /**
     * Runs on the polling thread. The config read is always queued again after it completes, while
     * frame and file reads are queued again only while their flags are set. errCount counts
     * consecutive null results, and any completion resets it.
     */
    public void pollEndpoints(InternalUsbTransportLayerCallback internalUsbTransportLayerCallback) {
        UsbRequest incomingRequest;
        int errCount = 0;
        boolean abort = false;
        synchronized (configReadRequest) {
            configBuffer.clear();
            configReadRequest.queue(configBuffer.get(), CONFIG_BUFFER_SIZE);
        }
        // The loop ends when the status leaves DATA_CONNECTED or when abort is set after the null
        // limit.
        while (isConnectionStatus(UsbConnectionStatus.DATA_CONNECTED) && !abort) {
            incomingRequest = null;
            try {
                if (isConnectionStatus(UsbConnectionStatus.DATA_CONNECTED)) {
                    // requestWait blocks outside the lock, so callers can take the lock to queue
                    // or cancel while it waits.
                    incomingRequest = connection.requestWait();
                }
            } catch (BufferOverflowException e) {
                ThermalLog.e(TAG, "startPollEndpoints(), startPollEndpoints, requestWait got exceptions:" + e);
                setUsbConnectionStatus(UsbConnectionStatus.BAD_STATE);
                internalUsbTransportLayerCallback.onError(UsbConnectorErrorCategory.createErrorCode(UsbConnectorErrorCategory.Errc.GENERAL_IO_ERROR));
                return;
            } catch (IllegalArgumentException e) {
                ThermalLog.e(TAG, "startPollEndpoints(), startPollEndpoints, requestWait got exceptions:" + e);
                setUsbConnectionStatus(UsbConnectionStatus.BAD_STATE);
                internalUsbTransportLayerCallback.onError(UsbConnectorErrorCategory.createErrorCode(UsbConnectorErrorCategory.Errc.GENERAL_IO_ERROR));
                return;
            } catch (Exception e) {
                ThermalLog.e(TAG, "startPollEndpoints(), startPollEndpoints, requestWait got General exceptions:" + e);
                setUsbConnectionStatus(UsbConnectionStatus.BAD_STATE);
                internalUsbTransportLayerCallback.onError(UsbConnectorErrorCategory.createErrorCode(UsbConnectorErrorCategory.Errc.GENERAL_IO_ERROR));
                return;
            }
            synchronized (configReadRequest) {
                // The status is checked again under the lock; if pause changed it during the wait,
                // the thread returns without queueing anything.
                if (isConnectionStatus(UsbConnectionStatus.DATA_CONNECTED)) {
                    if (incomingRequest == configReadRequest) {
                        byte[] data = configBuffer.getData();
                        // Empty completions are not passed on, but the request is still queued
                        // again.
                        if (data.length > 0) {
                            internalUsbTransportLayerCallback.onDataReceived(data, ProtocolType.CONFIGURATION);
                        }
                        configBuffer.clear();
                        configReadRequest.queue(configBuffer.get(), CONFIG_BUFFER_SIZE);
                        errCount = 0;
                    } else if (incomingRequest == frameReadRequest) {
                        byte[] data = frameBuffer.getData();
                        if (data.length > 0) {
                            internalUsbTransportLayerCallback.onDataReceived(data, ProtocolType.FRAME);
                        }
                        // After stopFrames clears the flag, the next frame completion is still
                        // delivered but is not queued again.
                        if (expectFrameData) {
                            frameReadRequest.queue(frameBuffer.get(), FRAME_BUFFER_SIZE);
                        }
                        frameBuffer.clear();
                        errCount = 0;
                    } else if (incomingRequest == fileioReadRequest) {

                        byte[] data = fileBuffer.getData();
                        if (data.length > 0) {
                            internalUsbTransportLayerCallback.onDataReceived(data, ProtocolType.FILE_IO);
                        }
                        fileBuffer.clear();
                        // Same rule for file I/O: a completion that arrives after the flag clears
                        // is delivered and then left unqueued.
                        if (expectFileData) {
                            fileioReadRequest.queue(fileBuffer.get(), FILE_BUFFER_SIZE);
                        }
                        errCount = 0;
                    } else if (incomingRequest == null) { // If this happens continuously, it seems the USB has died, so abort.
                        ThermalLog.w(TAG, "startPollEndpoints(), null response from requestWait");
                        // The 101st null in a row sets BAD_STATE, reports INCORRECT_USB_STATE and
                        // stops the loop.
                        if (++errCount > 100) {
                            setUsbConnectionStatus(UsbConnectionStatus.BAD_STATE);
                            internalUsbTransportLayerCallback.onError(UsbConnectorErrorCategory.createErrorCode(UsbConnectorErrorCategory.Errc.INCORRECT_USB_STATE));
                            abort = true;
                        }
                    } else {
                        // A request that is none of the three is logged only and does not change
                        // errCount.
                        ThermalLog.w(TAG, "startPollEndpoints(), unknown response from requestWait" + incomingRequest);
                    }
                } else {
                    return;
                }
            }
        }
    }

    @Override
    public ErrorCode sendConfigData(byte[] data) {
        ErrorCode usbErrorCode = verifyConnectionStatus(UsbConnectionStatus.DATA_CONNECTED, " invalid connection state for sending config data");
        if (isNotOk(usbErrorCode)) {
            return usbErrorCode;
        } else {
            return sendDataToDevice(data, ProtocolType.CONFIGURATION);
        }
    }

    @Override
    public ErrorCode sendFileioData(byte[] data) {
        ErrorCode usbErrorCode = verifyConnectionStatus(UsbConnectionStatus.DATA_CONNECTED, " invalid connection state for sending file i/o data");
        if (isNotOk(usbErrorCode)) {
            return usbErrorCode;
        } else {
            return sendDataToDevice(data, ProtocolType.FILE_IO);
        }
    }

    @Override
    public void setStatus(UsbConnectionStatus uss) {
        currentUsbConnectionStatus.set(uss);
    }

    /**
     * Replaces the requests and OUT endpoints directly. Replacing configReadRequest also changes
     * the object every synchronized block below locks on.
     */
    public void setupUsb(UsbRequest frameRead, UsbRequest fileIORead, UsbRequest configRead, UsbEndpoint configWrite, UsbEndpoint fileWrite) {
        frameReadRequest = frameRead;
        fileioReadRequest = fileIORead;
        configReadRequest = configRead;
        configWriteEndpoint = configWrite;
        fileioWriteEndpoint = fileWrite;
    }

    @Override
    public ErrorCode startFrames() {
        ErrorCode usbErrorCode = verifyConnectionStatus(UsbConnectionStatus.DATA_CONNECTED, "can't start frames in current connection state");
        return isNotOk(usbErrorCode) ? usbErrorCode : startCommunication(ProtocolType.FRAME);
    }

    /**
     * Waits up to one second for any previous polling thread, then always starts a new one using
     * the callback held at this moment.
     */
    public void startPollEndpoints() {
        if (pollingEndPointThread != null) {
            try {
                pollingEndPointThread.join(1000);
            } catch (InterruptedException ex) {
                ThermalLog.e(TAG, "startPollEndpoints was not null, joining failed" + ex);
            }
        }
        pollingEndPointThread = new Thread(() -> pollEndpoints(internalUsbTransportLayerCallback));
        pollingEndPointThread.start();
    }

    @Override
    public ErrorCode stopFrames() {
        // Clears the frame flag and sends alternate setting 0; a frame read already queued stays
        // pending.
        ErrorCode usbErrorCode = verifyConnectionStatus(UsbConnectionStatus.DATA_CONNECTED, "can't stop frames in current connection state");
        return isNotOk(usbErrorCode) ? usbErrorCode : stopCommunication(ProtocolType.FRAME);
    }

    /**
     * Makes three checks in order: the map is empty, the map does not hold exactly five entries,
     * or an entry is false. Example: a device with only IN 1, OUT 2 and IN 5 gives three entries
     * and returns UNABLE_TO_CLAIM_INTERFACE.
     */
    public ErrorCode verifyEndPoints(HashMap<String, Boolean> epStatus) {
        Iterator<Boolean> iter = epStatus.values().iterator();
        if (epStatus.values().isEmpty()) {
            ThermalLog.e(TAG, "verifyEndPoints(), didn't find any endpoints");
            return UsbConnectorErrorCategory.createErrorCode(UsbConnectorErrorCategory.Errc.UNABLE_TO_CLAIM_INTERFACE);
        }
        if (epStatus.values().size() != NUMBER_OF_USB_IF_EP) {
            ThermalLog.e(TAG, "verifyEndPoints(), didn't find some expected endpoints," +
                    "status of endpoints:" + epStatus.toString());
            return UsbConnectorErrorCategory.createErrorCode(UsbConnectorErrorCategory.Errc.UNABLE_TO_CLAIM_INTERFACE);
        }
        while (iter.hasNext()) {
            if (!iter.next()) {
                ThermalLog.e(TAG, "verifyEndPoints(), Unable to claim all expected USB interface endpoints: " + epStatus.toString());
                return UsbConnectorErrorCategory.createErrorCode(UsbConnectorErrorCategory.Errc.UNABLE_TO_CLAIM_INTERFACE);
            }
        }
        return getReturnCodeOk();
    }
}
