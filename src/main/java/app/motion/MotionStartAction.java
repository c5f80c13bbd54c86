/*
 * Applies what the fragment does when motion is detected. It shows the motion icon and marker,
 * resets the no-motion timer, posts EVENT_MOTION to the state machine, and triggers the sound
 * handler when sound is on. A log entry is recorded at most once per 3-second window, and only on
 * those runs is storage permission checked for saving pictures. The nested Rationale shows a
 * snackbar whose OK action passes control to StoragePermissionClickListener.
 */
package app.motion;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.view.View;

import com.google.android.material.snackbar.Snackbar;
import com.drarivan.thermamotion.flirstreaming.R;

import java.util.Date;

import app.events.MotionLogEntry;
import app.permissions.PermissionRationale;
import app.statemachine.StateMachine;

/** Runs when motion is detected. */
public record MotionStartAction(MotionDetectionFragment fragment, float scaledStrength,
                         Activity activity) implements Runnable {
    @Override
    public void run() {
        if (fragment.binding.motionIcon != null) fragment.binding.motionIcon.setVisibility(View.VISIBLE);
        // Setting noMotionSince to zero makes NoMotionCheck start a new 500 ms quiet period on its
        // next run.
        fragment.noMotionSince = 0;
        fragment.stateMachine.postEvent(StateMachine.Event.EVENT_MOTION);
        if (fragment.settings.motionSoundOn && fragment.volumeController != null) {
            if (fragment.volumeController.handler != null)
                fragment.volumeController.handler.sendEmptyMessage(1);
        }
        long nowMillis = new Date().getTime();
        long diff = nowMillis - fragment.lastEventTime;
        // Example: with lastEventTime at 10000, a run at 12500 gives 2500 and logs nothing; a run
        // at 13001 logs an entry and restarts the window.
        if (diff > 3000) {
            fragment.lastEventTime = new Date().getTime();
            MotionLogEntry entry = new MotionLogEntry();
            // Entries are inserted at index 0, so the registry list stays newest first.
            if (EventRegistry.instance == null) EventRegistry.instance = new EventRegistry();
            EventRegistry.instance.events.add(0, entry);
            if (fragment.settings.savePicturesOnMotion) {
                // The check uses this process's pid and uid. If permission is missing, the
                // requester is asked with a Rationale; otherwise storageGranted is set.
                int storagePermission = fragment.permissionRequester.context.checkPermission(
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        android.os.Process.myPid(), android.os.Process.myUid());
                if (storagePermission != PackageManager.PERMISSION_GRANTED) {
                    fragment.permissionRequester.request(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, new Rationale());
                } else {
                    fragment.storageGranted = true;
                }
            }
        }
        if (fragment.motionMarker != null)
            fragment.motionMarker.setVisibility(View.VISIBLE);
    }

    /** The storage rationale: a snackbar whose action asks again. */
    public final class Rationale implements PermissionRationale {
        /**
         * Exposes the enclosing action to StoragePermissionClickListener.
         */
        public final MotionStartAction outer = MotionStartAction.this;

        @Override
        public void showRationale() {
            var snackbar = Snackbar.make(fragment.binding.root, activity.getString(R.string.permission_rationale_storage), Snackbar.LENGTH_INDEFINITE);
            snackbar.setAction(android.R.string.ok, new StoragePermissionClickListener(this));
            snackbar.show();
        }
    }
}
