/*
 * A broadcast receiver that turns the current ringer mode into a mute or unmute message for the
 * volume controller's handler thread.
 */
package app.motion;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;

public final class RingerModeReceiver extends BroadcastReceiver {
    public final MotionDetectionFragment owner;

    public RingerModeReceiver(MotionDetectionFragment fragment) {
        this.owner = fragment;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Vibrate counts as silent, so only normal mode unmutes. The mode is read from the audio
        // manager, not from the intent.
        boolean isSilent = owner.audioManager.getRingerMode() == AudioManager.RINGER_MODE_SILENT || owner.audioManager.getRingerMode() == AudioManager.RINGER_MODE_VIBRATE;

        // The handler exists only after the controller thread has started running, so earlier
        // broadcasts are dropped. In VolumeHandler, 3 mutes and 4 restores full volume.
        if (owner.volumeController != null && owner.volumeController.handler != null) {
            if (isSilent) {
                owner.volumeController.handler.sendEmptyMessage(3);
            } else {
                owner.volumeController.handler.sendEmptyMessage(4);
            }
        }
    }
}
