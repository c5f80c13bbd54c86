/*
 * Tests two concurrent paths. The first is ThermalMotionWorker comparing queued thermal frames and
 * reporting motion or stillness to the state machine's current state. The second is StateMachine
 * running entry and exit handlers in the order the transitions were made, even when several happen
 * before the main looper runs. Counting and Recording extend AppStates.QuietState to observe those
 * callbacks, and each test stops its background loops in a finally block.
 */
package app.motion;

import static com.drarivan.thermalmotiondetector.flirstreaming.AppLauncher.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.opencv.android.OpenCVLoader;
import org.opencv.core.Mat;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import app.statemachine.StateMachine;

@RunWith(RobolectricTestRunner.class)
public class ThermalMotionWorkerTest {

    /** Counts what the worker reports. */
    static final class Counting extends AppStates.QuietState {
        /**
         * The counters are atomic because the callbacks and the test's polling may run on
         * different threads.
         */
        final AtomicInteger motions = new AtomicInteger();
        final AtomicInteger stills = new AtomicInteger();

        Counting() {
            super(StateMachine.StateId.STATE_SURVEILLANCE);
        }

        @Override public void onMotion(Mat motionMap) { motions.incrementAndGet(); }
        @Override public void onNoMotion() { stills.incrementAndGet(); }
    }

    /**
     * Builds a 160 by 120 frame that is 21.0 everywhere, except a 16-wide, 20-high block of 34.0
     * covering columns warmX to warmX+15 and rows 50 to 69. Values are stored row by row, so a
     * pixel's index is y times 160 plus x.
     */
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
        // The OpenCV and native libraries must be loaded before the worker processes any frame.
        assertTrue(OpenCVLoader.initDebug());
        System.loadLibrary("native-lib");
        MotionDetectionFragment fragment = new MotionDetectionFragment();
        // The machine gets a null context; the test then replaces the current state with Counting
        // to capture what the worker reports.
        fragment.stateMachine = new StateMachine(null, new AppStates.InitScreenState(),
                new AppStates.SurveillanceState(fragment), new AppStates.TuningState());
        Counting state = new Counting();
        fragment.stateMachine.currentState = state;
        ThermalMotionWorker worker = new ThermalMotionWorker(16, 3.0, fragment, null);
        worker.idle.set(false);
        try {
            worker.pendingFrames.add(room(40));
            // The first frame has nothing to compare against, so the test waits until it is stored
            // as previousFrame before queuing the next one.
            assertTrue(waitFor(() -> worker.previousFrame != null));
            worker.pendingFrames.add(room(40));
            // An identical second frame must give exactly one still report and no motion.
            assertTrue(waitFor(() -> state.stills.get() == 1));
            assertEquals(0, state.motions.get());

            // Moving the block from columns 40 to 55 over to columns 80 to 95 changes pixels in
            // both places, and this must be reported as one motion.
            worker.pendingFrames.add(room(80));
            assertTrue(waitFor(() -> state.motions.get() == 1));
        } finally {
            // Stopping both the worker and the machine's loop keeps them from running on after the
            // test ends.
            worker.stopped = true;
            fragment.stateMachine.running.set(false);
        }
    }

    /** Notes each entry and exit. */
    static final class Recording extends AppStates.QuietState {
        final List<String> calls;

        Recording(StateMachine.StateId id, List<String> calls) {
            super(id);
            this.calls = calls;
        }

        /**
         * state is the id passed to the constructor, so an entry reads, for example, STATE_TUNING
         * enter.
         */
        @Override public void onEnter() { calls.add(state + " enter"); }
        @Override public void onExit() { calls.add(state + " exit"); }
    }

    @Test
    public void transitionsMadeBeforeTheScreenRunsTheirTasksEachExitAndEnterTheirOwnStates() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<String> calls = Collections.synchronizedList(new ArrayList<>());
        StateMachine machine = new StateMachine(activity, new AppStates.InitScreenState(),
                new AppStates.SurveillanceState(null), new AppStates.TuningState());
        Recording surveillance = new Recording(StateMachine.StateId.STATE_SURVEILLANCE, calls);
        Recording tuning = new Recording(StateMachine.StateId.STATE_TUNING, calls);
        // The table is indexed by the ordinals of the current state and the event; these two
        // entries route initial to surveillance, and surveillance to tuning.
        machine.transitionTable[StateMachine.StateId.STATE_INITIAL.ordinal()][StateMachine.Event.EVENT_START_SURVEILLANCE.ordinal()] = surveillance;
        machine.transitionTable[StateMachine.StateId.STATE_SURVEILLANCE.ordinal()][StateMachine.Event.EVENT_FLIR_TUNING_STARTED.ordinal()] = tuning;
        try {
            machine.postEvent(StateMachine.Event.EVENT_START_SURVEILLANCE);
            machine.postEvent(StateMachine.Event.EVENT_FLIR_TUNING_STARTED);
            // both transitions are made before the main thread runs the first entry task
            for (int i = 0; i < 500 && machine.currentState != tuning; i++) {
                // Polls up to 500 times at 10 ms each, about 5 s in all, for the machine's thread
                // to reach tuning.
                Thread.sleep(10);
            }
            // Only now does the main looper run the queued tasks. Each task must exit and enter
            // the states of its own transition, which gives surveillance enter, surveillance exit,
            // then tuning enter.
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            assertEquals(Arrays.asList("STATE_SURVEILLANCE enter", "STATE_SURVEILLANCE exit", "STATE_TUNING enter"), calls);
        } finally {
            machine.running.set(false);
        }
    }
}
