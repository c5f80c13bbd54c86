package app.motion;

import android.app.Activity;

import org.opencv.core.Core;
import org.opencv.core.Mat;

import app.statemachine.MachineState;
import app.statemachine.StateMachine;

/**
 * The states of the motion detection screen's state machine.
 */
public final class AppStates {
    private AppStates() {
    }

    /** A state that does nothing on entry, exit, idle passes and frames. */
    abstract static class QuietState extends MachineState {
        QuietState(StateMachine.StateId id) {
            super(id);
        }

        @Override
        public void onEnter() {
        }

        @Override
        public void onExit() {
        }

        @Override
        public void onIdle() {
        }

        @Override
        public void onFrame(final Mat frame) {
        }
    }

    /** Before frames flow: motion is not reported. */
    public static final class InitScreenState extends QuietState {
        public InitScreenState() {
            super(StateMachine.StateId.STATE_INITIAL);
        }
    }

    /**
     * Watching: each motion map goes to the overlay and to the screen (marker, sound, picture);
     * frames without motion go to the quiet-period check.
     */
    public static final class SurveillanceState extends QuietState {
        public final MotionDetectionFragment fragment;

        public SurveillanceState(MotionDetectionFragment fragment) {
            super(StateMachine.StateId.STATE_SURVEILLANCE);
            this.fragment = fragment;
        }

        @Override
        public void onMotion(final Mat motionMap) {
            Activity activity = fragment.activityRef.get();
            if (activity == null) return;
            // storageGranted is renewed at most once per 3 s by MotionStartAction, so pictures are
            // saved at most that often.
            if (fragment.settings.savePicturesOnMotion && fragment.storageGranted) {
                fragment.storageGranted = false;
                fragment.pendingSave = true;
            }
            fragment.binding.graphOverlay.workerHandler.obtainMessage(2004, motionMap).sendToTarget();
            float strength = (float) Core.countNonZero(motionMap) / (float) motionMap.total();
            activity.runOnUiThread(new MotionStartAction(fragment, strength, activity));
        }

        @Override
        public void onNoMotion() {
            Activity activity = fragment.activityRef.get();
            if (activity == null) return;
            activity.runOnUiThread(new NoMotionCheck(fragment));
        }
    }

    /** Camera tuning: motion is not reported. */
    public static final class TuningState extends QuietState {
        public TuningState() {
            super(StateMachine.StateId.STATE_TUNING);
        }
    }
}
