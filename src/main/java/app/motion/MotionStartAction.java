package app.motion;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.view.View;

import com.google.android.material.snackbar.Snackbar;
import com.drarivan.thermamotion.flirstreaming.R;

import java.util.Date;

import app.events.MotionLogEntry;
import app.permissions.PermissionCallback2;
import app.permissions.PermissionRequester;
import app.statemachine.StateMachine;

/** Runs when motion is detected. */
public record MotionStartAction(MotionDetectionFragment stream, float scaledStrength,
                         Activity activity) implements Runnable {
    /**
     * Runs once per frame with motion. Clearing noMotionSince here restarts the quiet-period timer
     * in NoMotionCheck.
     */
    @Override
    public void run() {
        if (stream.binding.motionIcon != null) stream.binding.motionIcon.setVisibility(View.VISIBLE);
        stream.noMotionSince = 0;
        stream.stateMachine.postEvent(StateMachine.Event.EVENT_MOTION);
        if (stream.settings.motionSoundOn && stream.volumeController != null) {
            if (stream.volumeController.handler != null)
                stream.volumeController.handler.sendEmptyMessage(1);
            if (stream.volumeController.handler != null)
                stream.volumeController.handler.sendEmptyMessage(1);
        }
        long nowMillis = new Date().getTime();
        long diff = nowMillis - stream.lastEventTime;
        // Logging and the storage permission check are limited to one per 3000 ms. For example,
        // with lastEventTime 10000 and now 12500, diff is 2500 and nothing is logged; only the
        // icon, state machine and marker update.
        if (diff > 3000) {
            stream.lastEventTime = new Date().getTime();
            long eventTime = stream.lastEventTime;
            MotionLogEntry entry = new MotionLogEntry();
            if (EventRegistry.instance == null) EventRegistry.instance = new EventRegistry();
            // Index 0 keeps the newest entry at the front of the list.
            EventRegistry.instance.events.add(0, entry);
            if (stream.settings.savePicturesOnMotion) {
                int storagePermission = stream.permissionRequester.context.checkPermission(
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        android.os.Process.myPid(), android.os.Process.myUid());
                // On denial a request is made and storageGranted is left unchanged; it is set only
                // when the check passes.
                if (storagePermission != PackageManager.PERMISSION_GRANTED) {
                    PermissionRequester requester = stream.permissionRequester;
                    var callback = new Rationale();
                    requester.request(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, callback);
                } else {
                    stream.storageGranted = true;
                }
            }
        }
        if (stream.motionMarker != null)
            stream.motionMarker.setVisibility(View.VISIBLE);
    }

    /** The storage rationale: a snackbar whose action asks again. */
    public final class Rationale implements PermissionCallback2 {
        public final MotionStartAction outer = MotionStartAction.this;

        @Override
        public void showRationale() {
            var snackbar = Snackbar.make(stream.binding.root, activity.getString(R.string.permission_rationale_storage), Snackbar.LENGTH_INDEFINITE);
            snackbar.setAction(android.R.string.ok, new StoragePermissionClickListener(this));
            snackbar.show();
        }
    }
}
