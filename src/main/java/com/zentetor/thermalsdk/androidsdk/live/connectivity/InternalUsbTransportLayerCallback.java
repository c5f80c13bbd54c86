package com.zentetor.thermalsdk.androidsdk.live.connectivity;

import com.zentetor.thermalsdk.ErrorCode;

/**
 * Receives what the USB driver reads, per channel, and its errors.
 */
interface InternalUsbTransportLayerCallback {
    void onDataReceived(byte[] data, UsbDriverInterface.ProtocolType protocolType);

    void onError(ErrorCode errorCode);
}
