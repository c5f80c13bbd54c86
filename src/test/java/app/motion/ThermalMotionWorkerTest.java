package app.motion;

import static com.drarivan.thermalmotiondetector.flirstreaming.AppLauncher.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.opencv.android.OpenCVLoader;
import org.opencv.core.Mat;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.concurrent.atomic.AtomicInteger;

import app.statemachine.StateMachine;

@RunWith(RobolectricTestRunner.class)
public class ThermalMotionWorkerTest {

    /** Counts what the worker reports. */
    static final class Counting extends AppStates.QuietState {
        final AtomicInteger motions = new AtomicInteger();
        final AtomicInteger stills = new AtomicInteger();

        Counting() {
            super(StateMachine.StateId.STATE_SURVEILLANCE);
        }

        @Override public void onMotion(Mat motionMap) { motions.incrementAndGet(); }
        @Override public void onNoMotion() { stills.incrementAndGet(); }
    }

    static FrameData room(int warmX) {
        double[] values = new double[160 * 120];
        Arrays.fill(values, 21.0);
        for (int y = 50; y < 70; y++) {
            for (int x = warmX; x < warmX + 16; x++) {
                values[y * 160 + x] = 34.0;
            }
        }
        return new FrameData(values, 160, 120);
    }

    @Test
    public void stillSceneDetectsNothingAndAMovingBodyIsMotion() throws Exception {
        assertTrue(OpenCVLoader.initDebug());
        System.loadLibrary("native-lib");
        MotionDetectionFragment fragment = new MotionDetectionFragment();
        fragment.stateMachine = new StateMachine(null, new AppStates.InitScreenState(),
                new AppStates.SurveillanceState(fragment), new AppStates.TuningState());
        Counting state = new Counting();
        fragment.stateMachine.currentState = state;
        ThermalMotionWorker worker = new ThermalMotionWorker(16, 3.0, fragment, null);
        worker.idle.set(false);
        try {
            worker.pendingFrames.add(room(40));
            assertTrue(waitFor(() -> worker.previousFrame != null));
            worker.pendingFrames.add(room(40));
            assertTrue(waitFor(() -> state.stills.get() == 1));
            assertEquals(0, state.motions.get());

            worker.pendingFrames.add(room(80));
            assertTrue(waitFor(() -> state.motions.get() == 1));
        } finally {
            worker.stopped = true;
            fragment.stateMachine.running.set(false);
        }
    }
}
