package com.zentetor.thermalsdk.meterlink;

import com.zentetor.thermalsdk.meterlink.model.DataReading;
import com.zentetor.thermalsdk.meterlink.model.MeterFileType;
import com.zentetor.thermalsdk.meterlink.model.SensorPoll;

/**
 * @ingroup meterlink
 */

public abstract class AbstractMeterlinkDevice {

    /**
     * Holds custom device names, keyed by the Bluetooth address from generatePreferenceKey().
     */
    private final StoreManager mStoreManager;
    protected final FlirBluetoothDevice mDevice;

    /**
     * Zero means the native layer has not been created yet; connect() creates it on first use and
     * reuses it afterwards.
     */
    protected long mNativeObjectReference = 0;
    protected boolean mIsConnecting;
    protected boolean mIsConnected;
    protected OnMeterlinkTransferEventListener mOnMeterlinkTransferEventListener;
    protected MeterlinkRawPacketListener mMeterlinkRawPacketListener;

    //////////////// custom name ///////////////////

    /**
     * Generate preference key for a device way of retrieving custom name
     */
    private String generatePreferenceKey() {
        // The address is the key for stored custom names. No device or no address throws
        // NullPointerException, so a name is never read or stored under a null key.
        String address = getAddress();
        if (address == null) {
            throw new NullPointerException("BluetoothDevice address is NULL!");
        } else {
            return address;
        }
    }

    public AbstractMeterlinkDevice(final FlirBluetoothDevice device, StoreManager storeManager) {
        this.mDevice = device;
        this.mStoreManager = storeManager;
    }

    public abstract boolean isBleDevice();

    /**
     * Connect device to initiate SensorPoll sending.
     *
     * @param listener for results from pushed SensorPoll.
     */
    public void connect(OnMeterlinkTransferEventListener listener) {
        // Create the native layer only once, so repeated connect() calls keep the same native
        // reference.
        if (mNativeObjectReference == 0) {
            mNativeObjectReference = initNativeLayer();
        }
        this.mOnMeterlinkTransferEventListener = listener;
        // Only marks the connecting state. mIsConnected is not changed here.
        mIsConnecting = true;
    }

    public abstract void disconnect();

    @Override
    public boolean equals(Object obj) {
        // Two devices are equal when their addresses match. If this instance has no address, this
        // throws NullPointerException.
        if (obj instanceof AbstractMeterlinkDevice) {
            return getAddress().equals(((AbstractMeterlinkDevice) obj).getAddress());
        } else {
            return false;
        }
    }

    @Override
    public int hashCode() {
        // Hashes the address that equals compares.
        return java.util.Objects.hashCode(getAddress());
    }

    /**
     * @return the address to connected device.
     */
    public String getAddress() {
        return mDevice != null ? mDevice.getAddress() : null;
    }

    /**
     * @return the custom name of the device or null, if custom name hasn't been set.
     */
    public String getCustomName() {
        String deviceKey = generatePreferenceKey();
        return mStoreManager.getCustomDeviceName(deviceKey);
    }

    /**
     * @return the default name of the device or address, if name is null.
     */
    public String getDefaultName() {
        if (mDevice == null) {
            return null;
        }
        String name = mDevice.getName();
        // Falls back to the address when the device reports no name.
        return name != null ? name : mDevice.getAddress();
    }

    public boolean isConnected() {
        return this.mIsConnected;
    }

    /**
     * @return true when connecting (connect has been called, but not connected yet)
     */
    public boolean isConnecting() {
        return this.mIsConnecting;
    }

    /**
     * @param bytes Image's raw byte array
     */
    public void jReceivedJpegImageFromNative(final byte[] bytes) {
        // The native callbacks use the listener passed to connect(); without one they throw
        // NullPointerException.
        mOnMeterlinkTransferEventListener.onJpegImageReceived(bytes);
    }

    /**
     * Callback from native code when new parsed sensor data is received
     *
     * @param sensorPoll Contains sensor data for each channel
     */
    public void jReceivedParsedDataFromNative(final SensorPoll sensorPoll) {
        mOnMeterlinkTransferEventListener.onDataReceived(sensorPoll);
    }

    /**
     * Callback from native code when new parsed log reading is received.
     *
     * @param reading native encapsulate DataReading.
     */
    public void jReceivedParsedLogReadingFromNative(final DataReading reading) {
        mOnMeterlinkTransferEventListener.onLogReadingReceived(reading);
    }

    /**
     * Callback from native code reporting file transfer progress
     *
     * @param type     Ordinal of the file type; out-of-range values are treated as LOG
     * @param position How many packets were successfully sent.
     * @param total    How many packets there are to send in total
     */
    public void jReceivedTransferProgressFromNative(final int type, final int position, final int total) {
        MeterFileType fileType;
        // Bounds-check the ordinal from native code, so an unknown value such as -1 maps to LOG
        // instead of throwing ArrayIndexOutOfBoundsException.
        if (type >= 0 && type < MeterFileType.values().length) {
            fileType = MeterFileType.values()[type];
        } else {
            fileType = MeterFileType.LOG;
        }
        mOnMeterlinkTransferEventListener.onProgress(fileType, position, total);
    }

    /**
     * Callback from native code on a parse error; marks the device disconnected and notifies the listener.
     */
    public void jTriggerMeterlinkExceptionFromNative(final int exceptionOrdinal) {
        MeterlinkException meterlinkException;
        // Native ordinals 0 to 3 map to specific parse errors; any other value becomes
        // PARSE_ERROR_UNKNOWN_ERROR.
        switch (exceptionOrdinal) {
            case 0:
                meterlinkException = new MeterlinkException(MeterlinkExceptionType.PARSE_ERROR_INVALID_TYPE);
                break;
            case 1:
                meterlinkException = new MeterlinkException(MeterlinkExceptionType.PARSE_ERROR_UNINITIALIZED_DEVICE);
                break;
            case 2:
                meterlinkException = new MeterlinkException(MeterlinkExceptionType.PARSE_ERROR_BAD_PARAMETER);
                break;
            case 3:
                meterlinkException = new MeterlinkException(MeterlinkExceptionType.PARSE_ERROR_BAD_JPEG);
                break;
            default:
                meterlinkException = new MeterlinkException(MeterlinkExceptionType.PARSE_ERROR_UNKNOWN_ERROR);
        }
        // Clear both flags before notifying, so the listener already sees the device as neither
        // connected nor connecting.
        mIsConnected = false;
        mIsConnecting = false;
        mOnMeterlinkTransferEventListener.onConnectionError(meterlinkException);
    }

    public void setCustomName(final String name) {
        String deviceKey = generatePreferenceKey();
        mStoreManager.storeCustomDeviceName(deviceKey, name);
    }

    /**
     * Sets the listener to be notified with raw packet data.
     *
     * @param listener custom listener, which implements logic to be executed when a new raw received packet is present.
     */
    public void setRawPacketListener(final MeterlinkRawPacketListener listener) {
        this.mMeterlinkRawPacketListener = listener;
    }

    /**
     * The static natives take the reference returned by initNativeLayer().
     */
    public static native void doNativeCleanup(long refNativeObject);

    public static native void parseFrame(long refNativeObject, byte[] rawdata, int len);

    public native long initNativeLayer();

}
