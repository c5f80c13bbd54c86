package com.zentetor.thermalsdk.live;

/**
 * Enumerator for giving information about the communication interface the camera uses
 */

public enum CommunicationInterface {
    /**
     * Declaration order fixes the ordinal() values; reordering changes them.
     */
    USB,
    NETWORK,
    FIREWIRE,
    EMULATOR,
    BLUETOOTH,
    EBUS,
    USBHSI,
    LIGHTNING,
    INTEGRATED
}
