package com.zentetor.thermalsdk.meterlink;

/**
 * A meter reached over Bluetooth.
 */
public interface FlirBluetoothDevice {
    String getAddress();

    String getName();
}
