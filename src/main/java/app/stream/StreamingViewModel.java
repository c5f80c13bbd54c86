package app.stream;

import androidx.lifecycle.p_2;
import androidx.lifecycle.x;

/**
 * Holds status text, the latest bitmap and the latest FrameData for the streaming screen.
 */
public final class StreamingViewModel extends x {

    public final p_2 statusLiveData = new p_2();
    public final p_2 bitmapLiveData = new p_2();
    public final p_2 frameLiveData = new p_2();

}
