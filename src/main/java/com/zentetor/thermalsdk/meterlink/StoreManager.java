package com.zentetor.thermalsdk.meterlink;

/**
 * Stores the names users give to meters, by device key.
 */
public interface StoreManager {
    String getCustomDeviceName(String deviceKey);

    void storeCustomDeviceName(String deviceKey, String name);
}
