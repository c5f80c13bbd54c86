/*
 * Callbacks for what a meter sends: a JPEG image as bytes, polled sensor data, a logged reading,
 * file progress as a position out of a total, and connection errors.
 */
package com.zentetor.thermalsdk.meterlink;

import com.zentetor.thermalsdk.meterlink.model.DataReading;
import com.zentetor.thermalsdk.meterlink.model.MeterFileType;
import com.zentetor.thermalsdk.meterlink.model.SensorPoll;

/**
 * Listener of what a meter sends.
 */
public interface OnMeterlinkTransferEventListener {
    void onJpegImageReceived(byte[] bytes);

    void onDataReceived(SensorPoll sensorPoll);

    void onLogReadingReceived(DataReading reading);

    void onProgress(MeterFileType fileType, int position, int total);

    void onConnectionError(MeterlinkException exception);
}
