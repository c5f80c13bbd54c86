package com.zentetor.thermalsdk.meterlink;

/**
 * Listener of the raw packets of a meter.
 */
public interface MeterlinkRawPacketListener {
}
