/*
 * Runs on the VolumeController thread and drives its player by message code. Code 1 starts
 * playback unless muted or already playing, 2 stops, releases and quits the looper, 3 mutes, 4
 * restores full volume, and any other code pauses.
 */
package app.motion;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

public final class VolumeHandler extends Handler {
    public final VolumeController controller;

    public VolumeHandler(VolumeController controller) {
        this.controller = controller;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                // Unmuting only restores the volume, so playback that was skipped while muted
                // begins only when another message 1 arrives.
                if (!this.controller.muted && !this.controller.player.isPlaying()) {
                    controller.player.start();
                }
                break;

            case 2:
                if (controller.player != null) {
                    if (controller.player.isPlaying()) {
                        controller.player.stop();
                    }
                    controller.player.release();
                    controller.player = null;
                }
                // Quitting ends Looper.loop in VolumeController.run, so the thread finishes and
                // later messages are not handled.
                Looper.myLooper().quit();
                break;

            case 3:
                controller.muted = true;
                // Muting only sets the volume to zero; playback that is already running keeps
                // going without sound.
                controller.player.setVolume(0f, 0f);
                break;
            case 4:
                controller.muted = false;
                controller.player.setVolume(1f, 1f);
                break;

            default:
                if (controller.player != null) {
                    if (controller.player.isPlaying()) {
                        controller.player.pause();
                    }
                }
                break;
        }
    }
}
