package com.zentetor.thermalsdk.androidsdk.live.discovery;

/**
 * A way of finding network cameras that {@link WifiScanner} drives.
 */
interface WifiScannerWorkerInterface {
    void discoverDevices();

    void poll();

    void stopDiscovery();
}
