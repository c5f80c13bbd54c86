/*
 * Network camera scanner kept as one instance per process. Each scan checks the Wi-Fi permissions,
 * stops any running worker and starts a new NSD-based worker with the given listener. poll and
 * stop go to the current worker, if there is one. scan, poll and stop are synchronized so the
 * worker field is swapped without racing, and close just stops.
 */
package com.zentetor.thermalsdk.androidsdk.live.discovery;

import android.content.Context;
import android.net.nsd.NsdManager;
import android.net.wifi.WifiManager;

import com.zentetor.thermalsdk.live.CommunicationInterface;
import com.zentetor.thermalsdk.live.discovery.CameraScanner;
import com.zentetor.thermalsdk.live.discovery.DiscoveryEventListener;

/**
 * The NETWORK scanner: finds cameras on the Wi-Fi network through Android's network service
 * discovery ({@link WifiScannerNsd}). One instance per process.
 */
final class WifiScanner implements CameraScanner {

    private static WifiScanner instance;

    private final Context context;
    /**
     * Null when no scan runs; set by scan and cleared by stop.
     */
    private WifiScannerWorkerInterface worker;

    private WifiScanner(Context context) {
        this.context = context;
    }

    /**
     * Only the application context is kept.
     */
    public static synchronized CameraScanner getInstance(Context context) {
        if (instance == null) {
            // A later call with another context still gets this first instance.
            instance = new WifiScanner(context.getApplicationContext());
        }
        return instance;
    }

    /**
     * A missing permission is reported to the listener as a discovery error.
     */
    @Override
    public synchronized void scan(DiscoveryEventListener listener) {
        try {
            PermissionHandler.checkWifiPermissions(context);
        } catch (SecurityException e) {
            // The exception message becomes a new code in ExceptionErrorCategory. Because of the
            // early return, no worker is started and any running one keeps going.
            listener.onDiscoveryError(CommunicationInterface.NETWORK, ExceptionErrorCategory.getInstance().createErrorCode(e.getMessage()));
            return;
        }
        // Ends the previous worker's discovery before its reference is overwritten.
        stop();
        worker = new WifiScannerNsd(listener,
                (NsdManager) context.getSystemService(Context.NSD_SERVICE),
                (WifiManager) context.getSystemService(Context.WIFI_SERVICE));
        worker.discoverDevices();
    }

    @Override
    public synchronized void poll() {
        if (worker != null) {
            worker.poll();
        }
    }

    @Override
    public synchronized void stop() {
        if (worker != null) {
            worker.stopDiscovery();
            worker = null;
        }
    }

    @Override
    public void close() {
        stop();
    }
}
