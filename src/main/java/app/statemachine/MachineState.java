package app.statemachine;

import org.opencv.core.Mat;

/**
 * Abstract class defining a state
 */
abstract public class MachineState {

    /**
     * This id picks the transition table row while the state is current, so it must match the row
     * the state is meant for.
     */
    public StateMachine.StateId state = StateMachine.StateId.STATE_UNDEFINED;

    /**
     * Subclasses fix their id here; the event loop never changes it.
     */
    public MachineState(final StateMachine.StateId id) {
        state = id;
    }

    public abstract void onEnter();

    public abstract void onExit();

    public abstract void onIdle();

    public abstract void onFrame(final Mat frame);

    /**
     * Called on the motion worker's thread with a frame's motion map; states that don't watch for
     * motion ignore it.
     */
    public void onMotion(final Mat motionMap) {
    }

    /**
     * Called on the motion worker's thread for a frame without motion.
     */
    public void onNoMotion() {
    }
}
