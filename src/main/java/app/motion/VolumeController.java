/*
 * A dedicated looper thread that owns a media player. Its handler field is assigned on the new
 * thread only after start(), so senders must check it for null before posting VolumeHandler
 * messages.
 */
package app.motion;

import android.media.MediaPlayer;
import android.os.Looper;

public final class VolumeController extends Thread {

    /**
     * Set only by messages 3 and 4. While it is true, message 1 does not start playback.
     */
    public boolean muted;
    public volatile VolumeHandler handler;
    public volatile MediaPlayer player;

    public VolumeController(MediaPlayer player) {
        super("VolumeControllerThread");
        this.player = player;
        this.player.setVolume(1f, 1f);
    }

    public void run() {
        Looper.prepare();
        handler = new VolumeHandler(this);
        Looper.loop();
    }
}
