/*
 * Registers one supplier lambda per communication interface in the shared ScannerFactory
 * singleton. Each lambda captures the given context and builds its scanner only when the factory
 * calls it.
 */
package com.zentetor.thermalsdk.androidsdk.live.discovery;

import android.content.Context;

import com.zentetor.thermalsdk.live.CommunicationInterface;
import com.zentetor.thermalsdk.live.discovery.CameraScanner;
import com.zentetor.thermalsdk.live.discovery.ScannerFactory;

final class ScannerFactoryAndroidHelper {

    public static CameraScanner createIntegratedScanner(Context context) {
        return new IntegratedScanner(context);
    }

    public static CameraScanner createUsbScanner(Context context) {
        return new UsbScanner(context);
    }

    /**
     * Registers Android specific scanners to its internal registry.
     */
    public static void registerAndroidScanners(Context context) {
        ScannerFactory.getInstance().register(CommunicationInterface.USB, () -> createUsbScanner(context));
        // Unlike the other three suppliers, which call a constructor for each request, the network
        // entry goes through WifiScanner.getInstance.
        ScannerFactory.getInstance().register(CommunicationInterface.NETWORK, () -> WifiScanner.getInstance(context));
        ScannerFactory.getInstance().register(CommunicationInterface.BLUETOOTH, () -> new BluetoothScanner(context));
        ScannerFactory.getInstance().register(CommunicationInterface.INTEGRATED, () -> createIntegratedScanner(context));
    }


}
