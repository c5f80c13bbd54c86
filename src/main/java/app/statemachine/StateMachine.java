package app.statemachine;

import android.app.Activity;

import org.opencv.core.Mat;

import java.lang.ref.WeakReference;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.atomic.AtomicBoolean;

import app.motion.AppStates;

/**
 * Finite State Machine definition. Controls the transitions between states and execution of the
 * state entry/exit tasks.
 */
public final class StateMachine {

    /**
     * Held weakly so this machine and its worker thread do not keep a destroyed activity
     * reachable.
     */
    public final WeakReference<Activity> activityRef;
    /**
     * State machine transition table
     * Row: current state
     * Column: received event
     * Contents: MachineState instance for the new state
     */
    public final MachineState[][] transitionTable;
    /**
     * Queue for incoming events
     */
    public final LinkedBlockingQueue<Event> eventQueue;
    /**
     * Set to true by the event loop itself when the worker thread starts.
     */
    public final AtomicBoolean running;
    /**
     * Current and previous states
     */
    public volatile MachineState currentState;
    public volatile MachineState previousState;
    /**
     * Undefined/init substate
     */
    public final UndefinedState undefinedState;
    public MachineState initialState = null;
    public MachineState surveillanceState = null;
    public MachineState tuningState = null;

    // Constructor; define allowed transitions here
    public StateMachine(Activity parent, AppStates.InitScreenState initial, AppStates.SurveillanceState surveillance, AppStates.TuningState tuning) {
        // initialize data members
        this.transitionTable = new MachineState[StateId.values().length][Event.values().length];
        // Bounded to 100 events; postEvent drops anything beyond that instead of blocking the
        // caller.
        this.eventQueue = new LinkedBlockingQueue<>(100);
        this.running = new AtomicBoolean(false);
        // The lookup uses only this state's id, so the first event is read from the STATE_INITIAL
        // row.
        this.currentState = new InitialState();
        this.undefinedState = new UndefinedState();
        // The first transition therefore exits the undefined state, whose onExit does nothing.
        this.previousState = this.undefinedState;
        this.activityRef = new WeakReference<>(parent);
        // These three must be non-null: a null table entry reaches the event loop as nextState and
        // fails when its state is read.
        this.initialState = initial;
        this.surveillanceState = surveillance;
        this.tuningState = tuning;

        // Fill all transitions with the undefined state
        for (int i = 0; i < Event.values().length; i++) {
            for (int j = 0; j < StateId.values().length; j++) {
                transitionTable[j][i] = this.undefinedState;
            }
        }

        /*
         * Initial state transitions: only 2 to choose from:
         * - execute FLIR tuning procedure
         * - go to surveillance application state on demand e.g. for single-stream testing etc
         */
        transitionTable[StateId.STATE_INITIAL.ordinal()][Event.EVENT_FLIR_TUNING_STARTED.ordinal()] = this.tuningState;
        transitionTable[StateId.STATE_INITIAL.ordinal()][Event.EVENT_START_SURVEILLANCE.ordinal()] = this.surveillanceState;

        // Surveillance state transitions: back to the initial state on disconnection, or FLIR tuning
        transitionTable[StateId.STATE_SURVEILLANCE.ordinal()][Event.EVENT_DEVICE_DISCONNECTED.ordinal()] = this.initialState;
        transitionTable[StateId.STATE_SURVEILLANCE.ordinal()][Event.EVENT_FLIR_TUNING_STARTED.ordinal()] = this.tuningState;

        // All states: jumping to the initial state is system-wide, so the transition is defined for all states
        for (int i = 0; i < StateId.values().length; i++) {
            transitionTable[i][Event.EVENT_SYSTEM_JUMP_TO_INITIAL.ordinal()] = this.initialState;
        }

        // All states: surveillance can be started on demand
        for (int i = 0; i < StateId.values().length; i++) {
            transitionTable[i][Event.EVENT_START_SURVEILLANCE.ordinal()] = this.surveillanceState;
        }

        // Create the event loop thread here
        new WorkerThread(new EventLoop(this)).start();
    }

    /**
     * Add an event to the event processing queue
     *
     * @param event The event to queue
     */
    public final void postEvent(final Event event) {
        // The queue holds up to 100 events; if it is full, events are just rejected.
        eventQueue.offer(event);
    }

    /**
     * Ordinals are row indices; the table is sized from values().length, so reordering or adding
     * ids changes the rows.
     */
    public enum StateId {
        STATE_UNDEFINED,        // Used for transition table population and invalid transitions
        STATE_INITIAL,          // Entry point
        STATE_SURVEILLANCE,     // Surveillance
        STATE_TUNING,           // FLIR tuning
    }

    /**
     * Ordinals are column indices of the transition table.
     */
    public enum Event {
        EVENT_DEVICE_DISCONNECTED,      // From surveillance back to the initial state
        EVENT_FLIR_TUNING_STARTED,      // From the init screen or surveillance to FLIR tuning
        EVENT_FLIR_TUNING_COMPLETED,
        EVENT_MOTION,
        EVENT_NO_MOTION,
        EVENT_SYSTEM_JUMP_TO_INITIAL,   // Jump to the initial state from any state
        EVENT_START_SURVEILLANCE        // Skip FLIR tuning and jump to the surveillance app directly
    }

    /**
     * Initial state; does nothing on its own
     */
    public static final class InitialState extends MachineState {
        public InitialState() {
            super(StateId.STATE_INITIAL);
        }

        @Override
        public final void onEnter() {
        }

        @Override
        public final void onExit() {
        }

        @Override
        public final void onIdle() {
        }

        @Override
        public final void onFrame(final Mat frame) {
        }
    }

    /**
     * The thread is named "State machine".
     */
    public final class WorkerThread extends Thread {
        public WorkerThread(EventLoop eventLoop) {
            super(eventLoop, "State machine");
        }
    }

    /**
     * Undefined state; placeholder for all invalid transitions
     */
    public static final class UndefinedState extends MachineState {
        public UndefinedState() {
            super(StateId.STATE_UNDEFINED);
        }

        @Override
        public final void onEnter() {
        }

        @Override
        public final void onExit() {
        }

        @Override
        public final void onIdle() {
        }

        @Override
        public final void onFrame(final Mat frame) {
        }
    }
}
