package com.zentetor.thermalsdk.androidsdk.live.discovery;

import android.content.Context;

import com.zentetor.thermalsdk.live.CommunicationInterface;
import com.zentetor.thermalsdk.live.discovery.CameraScanner;
import com.zentetor.thermalsdk.live.discovery.DiscoveryErrorCode;
import com.zentetor.thermalsdk.live.discovery.DiscoveryEventListener;

/**
 * Scanner for Bluetooth interface. Scanning always reports the interface as not supported.
 */
final class BluetoothScanner implements CameraScanner {

    private final Context mContext;

    public BluetoothScanner(Context context) {
        mContext = context;
    }

    @Override
    public void poll() {
        // Nothing to do here
    }

    @Override
    public void scan(DiscoveryEventListener discoveryEventListener) {
        // Reports the error synchronously on every scan call. No camera is ever found and nothing
        // keeps running, so stop and poll have no work.
        discoveryEventListener.onDiscoveryError(CommunicationInterface.BLUETOOTH, DiscoveryErrorCode.INTERFACE_NOT_SUPPORTED.toErrorCode());
    }

    @Override
    public void stop() {
        // Nothing to do here
    }

    @Override
    public void close() {
        stop();
    }
}
