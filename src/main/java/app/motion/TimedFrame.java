/*
 * Pairs a motion-map Mat with the time it arrived, in milliseconds, so the frame can later be
 * expired by age.
 */
package app.motion;

import org.opencv.core.Mat;

public final class TimedFrame {
    public final Mat mat;
    public final long timestamp;
    public TimedFrame(Mat mat, long timeMillis)
    {
        this.mat = mat;
        timestamp = timeMillis;
    }
}
