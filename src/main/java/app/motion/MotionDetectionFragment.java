/*
 * Builds the motion screen's views and the objects that run it: settings, permission requests, the
 * blink loop, the state machine, the frame worker, the alarm sound and a ringer-mode receiver.
 * onViewCreated creates them and publishes the activity last through activityRef. onDestroyView
 * clears activityRef first and then stops them, so SurveillanceState's callbacks, which return
 * when activityRef is empty, post nothing to a screen that is gone. Frame-side code and the UI
 * thread share the volatile flags, and SurveillanceState turns storageGranted into pendingSave.
 * onFinished moves the state machine into surveillance.
 */
package app.motion;

import android.app.Activity;
import android.content.Context;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import com.drarivan.thermamotion.flirstreaming.R;

import java.lang.ref.WeakReference;
import java.util.concurrent.LinkedBlockingQueue;

import app.permissions.PermissionRequester;
import app.settings.ThermalSettings;
import app.statemachine.StateMachine;
import binding.StreamBinding;

/**
 * Motion detection on the thermal stream, as a child of StreamingFragment, which hands it every
 * frame through ThermalImageConsumer. It shows the centre temperature, marks motion, blinks while
 * detecting, draws the motion boxes, sounds the alarm and saves pictures.
 */
public final class MotionDetectionFragment extends Fragment implements MotionListener, FragmentCallback {
    /**
     * Empty until the screen is built: frames that come earlier are skipped.
     */
    public volatile WeakReference<Activity> activityRef = new WeakReference<>(null);
    /**
     * Unbounded queue, so adding a frame never blocks or fails for lack of room.
     */
    public final LinkedBlockingQueue<FrameData> frameQueue = new LinkedBlockingQueue<>();
    public volatile boolean saveRequested;
    public volatile boolean pendingSave;
    public PermissionRequester permissionRequester;
    public StreamBinding binding;
    public long noMotionSince;
    public StateMachine stateMachine;
    public ThermalSettings settings;
    public VolumeController volumeController;
    public long lastEventTime;
    /**
     * Consumed by SurveillanceState.onMotion, which resets it to false and sets pendingSave when
     * saving pictures on motion is enabled, so one grant yields at most one picture.
     */
    public volatile boolean storageGranted;
    public View motionMarker;
    public String lastSavedPath;
    public BlinkController blinkController;
    public ImageView overlayView;
    public AudioManager audioManager;
    public RingerModeReceiver ringerModeReceiver;
    public ThermalMotionWorker frameWorker;
    public boolean firstFrameHandled;
    public FragmentCallback fragmentCallback;
    public volatile boolean motionPaused;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = StreamBinding.inflate(inflater, container, false);
        return binding.root;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Activity activity = requireActivity();
        settings = new ThermalSettings(activity);
        permissionRequester = new PermissionRequester(this, new PermissionCancelCallback(this));
        motionMarker = binding.motionMarker;
        overlayView = binding.overlayView;
        binding.captureButton.setOnClickListener(new RecordingToggleListener(this));
        blinkController = new BlinkController(new Handler(Looper.getMainLooper()));
        // Starts the blink runnable on the main looper; onDestroyView removes it again.
        blinkController.handler.post(blinkController);
        stateMachine = new StateMachine(activity, new AppStates.InitScreenState(),
                new AppStates.SurveillanceState(this), new AppStates.TuningState());
        fragmentCallback = this;
        frameWorker = new ThermalMotionWorker(settings.resolution, settings.thermalThreshold, this,
                new ImageVisibilityController(this));
        // Started paused: the first frame resumes it and sets the overlay blinking.
        frameWorker.paused = true;
        frameWorker.idle.set(false);
        volumeController = new VolumeController(MediaPlayer.create(activity, R.raw.alarm));
        volumeController.start();
        audioManager = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
        ringerModeReceiver = new RingerModeReceiver(this);
        // Registered here against the activity and unregistered in onDestroyView, so the two calls
        // stay paired with the view's lifetime.
        activity.registerReceiver(ringerModeReceiver, new IntentFilter(AudioManager.RINGER_MODE_CHANGED_ACTION));
        // Set last, so frame callbacks see an activity only after every field above has been
        // assigned.
        activityRef = new WeakReference<>(activity);
    }

    /**
     * Stops the frame worker, the state machine, the sound, the ringer receiver, the blinking and
     * the overlay's thread.
     */
    @Override
    public void onDestroyView() {
        // Cleared before anything is stopped, so a SurveillanceState callback running at the same
        // time finds no activity and returns instead of posting to the UI.
        activityRef = new WeakReference<>(null);
        frameWorker.stopped = true;
        stateMachine.running.set(false);
        if (volumeController.handler != null) volumeController.handler.sendEmptyMessage(2);
        requireActivity().unregisterReceiver(ringerModeReceiver);
        blinkController.handler.removeCallbacks(blinkController);
        // The overlay's worker is messaged before its thread quits; quitSafely still delivers
        // messages already due in its queue.
        binding.graphOverlay.workerHandler.sendEmptyMessage(2000);
        binding.graphOverlay.workerThread.quitSafely();
        super.onDestroyView();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only the grant results are passed on; an empty array means the request was cancelled and
        // reaches PermissionCancelCallback.
        permissionRequester.onResult(grantResults);
    }

    /** Frames flow: surveillance starts. */
    @Override
    public void onFinished() {
        stateMachine.postEvent(StateMachine.Event.EVENT_START_SURVEILLANCE);
    }

    @Override
    public void onFragmentAttached(Fragment frag) {
    }

    @Override
    public void onFragmentDetached(Fragment frag) {
    }
}
