/*
 * Checks Android's UsbManager for an attached device whose vendor and product IDs match the two
 * constants, and turns presence changes into onCameraFound and onCameraLost events. scan sets the
 * listener, clears the remembered identity, checks the USB host feature and turns discovery on,
 * while stop turns it off. poll does the work at most once per EXPECTED_POLL_TIME_MS, and only
 * while discovery is on. At most one camera is tracked, in mIdentity. discoveryActive is volatile,
 * so a write from stop on one thread is visible to poll on another.
 */
package com.zentetor.thermalsdk.androidsdk.live.discovery;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageManager;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbManager;

import com.zentetor.thermalsdk.live.CameraType;
import com.zentetor.thermalsdk.live.CommunicationInterface;
import com.zentetor.thermalsdk.live.Identity;
import com.zentetor.thermalsdk.live.discovery.CameraScanner;
import com.zentetor.thermalsdk.live.discovery.DiscoveryEventListener;
import com.zentetor.thermalsdk.log.ThermalLog;
import com.zentetor.thermalsdk.utils.Pair;

import java.util.Map;
import java.util.Set;

/**
 * Scanner for USB devices.
 */
final class UsbScanner implements CameraScanner {

    final static int UNINITIALIZED_FILE_DESCRIPTOR = -1;
    public static final int FLIR_USB_VENDOR_ID = 2507;
    public static final int FLIR_USB_PRODUCT_ID = 6550;

    private static final String TAG = "UsbScanner";
    /**
     * This is the minimum gap between two polls that do real work; calls inside the gap return at
     * once.
     */
    private final int EXPECTED_POLL_TIME_MS = 1000;
    private final Context uiContext;

    private UsbManager mUsbManager;
    private volatile boolean discoveryActive; // Discovery mode, enabled and disabled on demand
    private Identity mIdentity; //usb camera connected to android device
    private DiscoveryEventListener mDiscoveryListener;
    /**
     * Starting at 0 makes the first poll always pass the throttle, since the current time minus 0
     * is never negative.
     */
    private long nextPollTime = 0;


    /**
     * Creates a USB scanner.
     * @param uiContext Android Context used to scan for USB devices
     */
    public UsbScanner(Context uiContext) {
        this.uiContext = uiContext;
    }


    /**
     * The message is only logged. The error code reaches a listener only after scan has set one,
     * so errors before the first scan are logged and nothing else.
     */
    private void callbackError(UsbScannerErrorCategory.Errc error, String message) {
        if (message != null) {
            ThermalLog.e(TAG, message);
        }
        if (mDiscoveryListener != null) {
            mDiscoveryListener.onDiscoveryError(CommunicationInterface.USB, UsbScannerErrorCategory.createErrorCode(error));
        }
    }

    /**
     * Checks for connected FLIR USB devices.
     *
     * @return A Pair object (device ID, UsbDevice), if a FLIR device is connected,
     * otherwise null.
     */
    private Pair<String, UsbDevice> findFlirDevice() {

        ThermalLog.d(TAG, "findFlirDevice()");

        UsbManager usbManager = getUsbManager();
        Map<String, UsbDevice> deviceList = usbManager.getDeviceList();
        ThermalLog.d(TAG, "Found " + deviceList.size() + " USB devices.");

        if (!deviceList.isEmpty()) {
            // Iterate through all attached USB devices and select the first found FLIR
            Set<Map.Entry<String, UsbDevice>> entries = deviceList.entrySet();
            // The first matching entry in the map's iteration order wins, so when several matching
            // devices are attached, the map's order decides which one is used.
            for (Map.Entry<String, UsbDevice> entry : entries) {

                UsbDevice device = entry.getValue();
                if (device != null) {
                    if (isFlirDevice(device.getVendorId(), device.getProductId())) {
                        ThermalLog.d(TAG, "Found FLIR device: " + entry.getKey());
                        logUsbDeviceInfo(device);
                        return new Pair<>(entry.getKey(), device);
                    } else {
                        ThermalLog.d(TAG, "Found UNSUPPORTED device: " + entry.getKey());
                        logUsbDeviceInfo(device);
                    }
                } else {
                    ThermalLog.d(TAG, "Found NULL device: " + entry.getKey());
                }
            }
        }
        // Null covers both an empty device list and a list with no matching device.
        return null;
    }

    private UsbManager getUsbManager() {
        // The cache stays null when getSystemService returns null, so the lookup is tried again on
        // the next call.
        if (mUsbManager == null)
            mUsbManager = (UsbManager) uiContext.getSystemService(Context.USB_SERVICE);
        return mUsbManager;
    }

    /**
     * Return true if device is a FLIR branded USB device, false otherwise.
     *
     * @param vendorId      Device vendorID
     * @param productId     Device productID
     * @return true = isFlirDevice, false otherwise.
     */
    public static boolean isFlirDevice(int vendorId, int productId) {
        return vendorId == FLIR_USB_VENDOR_ID && productId == FLIR_USB_PRODUCT_ID;
    }

    @SuppressLint("DefaultLocale")
    private void logUsbDeviceInfo(UsbDevice device) {
        // The configuration name is read only when the device has at least one configuration,
        // otherwise an empty string is used, so getConfiguration(0) is never called on a device
        // without one.
        ThermalLog.d(TAG, "logUsbDeviceInfo(): " + device.getDeviceName() + " " + String.format("ManufacturerName=%1$s, VendorId=%2$d, DeviceId=%3$d, ProductId=%4$d UsbConfiguration=%5$s",
                device.getManufacturerName(),
                device.getVendorId(),
                device.getDeviceId(),
                device.getProductId(),
                (device.getConfigurationCount() > 0) ? device.getConfiguration(0).getName() : "") + " " + device.getVersion());
    }

    /**
     * If true is UsbHost feature is supported on the given Android device.
     */
    public static boolean supportsUsbHost(Context uiContext) {
        PackageManager packageManager = uiContext.getPackageManager();
        return packageManager.hasSystemFeature(PackageManager.FEATURE_USB_HOST);
    }

    @Override
    public void close() {
        stop();
    }

    /*
     * Save identity of a connected device. If a device is already connected, overwrite existing
     * identity.
     */
    public synchronized void createDevice(UsbDevice device) {
        ThermalLog.d(TAG, "createDevice(): VendorID=" + device.getVendorId() + ", ProductID=" + device.getProductId());

        // String.valueOf turns a null product name into the text "null". The identity is then
        // compared with equals, so two devices with the same product name count as the same
        // camera.
        Identity tmpIdentity = new Identity(CommunicationInterface.USB, CameraType.FLIR_ONE, String.valueOf(device.getProductName()), null);

        if (mIdentity == null) {
            mIdentity = tmpIdentity;
            ThermalLog.d(TAG, "New device! onCameraFound(): " + mIdentity.toString());
            // The listener is used without a null check, so scan must already have stored one.
            mDiscoveryListener.onCameraFound(mIdentity);
        } else if (!tmpIdentity.equals(mIdentity)) {
            mIdentity = tmpIdentity;
            ThermalLog.d(TAG, "Replacing previously found device! onCameraFound(): " + mIdentity.toString());
            mDiscoveryListener.onCameraFound(mIdentity);
        } else {
            ThermalLog.d(TAG, "Ignore device! The same device was already found: " + mIdentity.toString());
        }
    }

    @Override
    public void poll() {
        final long currentTimeMillis = System.currentTimeMillis();

        // Worked example: a poll at 5000 ms sets nextPollTime to 6000. A call at 5600 gives -400
        // and returns, while a call at 6000 gives 0 and runs.
        final long msToPoll = currentTimeMillis - nextPollTime;
        if(msToPoll < 0L){
            return;
        }

        // The next slot is booked before the discoveryActive check, so polls are throttled even
        // while discovery is off.
        nextPollTime = currentTimeMillis + EXPECTED_POLL_TIME_MS;

        ThermalLog.d(TAG, ">> poll(): discoveryActive=" + discoveryActive);

        if (!discoveryActive) {
            return;
        }
        try {
            if (getUsbManager() == null) {
                final UsbScannerErrorCategory.Errc error = UsbScannerErrorCategory.Errc.CANT_INIT_SYSTEM_USB_SERVICE;
                callbackError(error, "Can't get Android USB service");
                // Discovery turns off, so later polls return early until scan is called again.
                stop(); // Stop discovery, if we are unable to even query.
                return;
            }

            Pair<String, UsbDevice> flirDeviceEntry = findFlirDevice();
            if (flirDeviceEntry != null) {

                ThermalLog.d(TAG, "poll(): found camera: " + flirDeviceEntry.first);

                // While an identity is held, poll does not look at which matching device is
                // attached. A different one is only picked up after the current one disappears and
                // is reported lost.
                if (mIdentity == null) {
                    createDevice(flirDeviceEntry.second);
                } else {
                    ThermalLog.d(TAG, "poll(): ignore, because we already have found an Identity: " + mIdentity);
                }
            } else if (mIdentity != null) {
                ThermalLog.d(TAG, "poll(): camera lost: " + mIdentity);
                // Clearing the identity after the event means it is reported lost only once.
                mDiscoveryListener.onCameraLost(mIdentity);
                mIdentity = null;
            }

            ThermalLog.d(TAG, "<< poll");
        } catch (Exception e) {
            // Any exception is logged and swallowed, and mIdentity and discoveryActive keep the
            // values they had when it was thrown.
            ThermalLog.e(TAG, "Exception when calling poll(): " + e);
        }
    }

    @Override
    public void scan(DiscoveryEventListener discoveryEventListener) {
        ThermalLog.d(TAG, ">> scan");
        // The identity is dropped without an onCameraLost event, so a camera that is still
        // attached is reported as found again on the next poll that does work.
        mIdentity = null;
        mDiscoveryListener = discoveryEventListener;

        // On failure, discoveryActive keeps its earlier value; the error goes to this scan's
        // listener.
        if (!UsbScanner.supportsUsbHost(uiContext)) {
            final UsbScannerErrorCategory.Errc error = UsbScannerErrorCategory.Errc.USB_HOST_UNSUPPORTED;
            callbackError(error, "scan(): USB host feature not supported on this device!");
            return;
        }

        discoveryActive = true;

        ThermalLog.d(TAG, "<< scan");
    }

    @Override
    public void stop() {
        ThermalLog.d(TAG, ">> stop");
        // Only the flag changes. The listener and identity stay until the next scan replaces them.
        discoveryActive = false;
        ThermalLog.d(TAG, "<< stop");
    }

}
