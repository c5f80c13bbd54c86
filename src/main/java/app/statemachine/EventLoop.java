package app.statemachine;

import android.app.Activity;

/**
 * Main loop of the state machine; runs on the state machine worker thread
 */
public final class EventLoop implements Runnable {
    public final StateMachine stateMachine;

    public EventLoop(StateMachine stateMachine) {
        this.stateMachine = stateMachine;
    }

    @Override
    public final void run() {
        stateMachine.running.set(true);

        // The loop runs as long as the running flag is set
        while (stateMachine.running.get()) {
            // poll does not block. Together with the sleep, at most one event is handled per 75
            // ms, so a full 100-event queue takes about 7.5 s to drain.
            final StateMachine.Event event = stateMachine.eventQueue.poll();

            // If there is an event to process, do so and modify the state accordingly
            if (event != null) {

                // Perform table lookup to get the next allowed state
                final MachineState nextState = stateMachine.transitionTable[stateMachine.currentState.state.ordinal()][event.ordinal()];
                // Undefined targets and transitions to the same instance are dropped without exit
                // or enter calls; the event is consumed either way.
                if (nextState.state != StateMachine.StateId.STATE_UNDEFINED && stateMachine.currentState != nextState) {

                    // Update state machine members
                    stateMachine.previousState = stateMachine.currentState;
                    // The state advances even if no activity is left to run the entry task.
                    stateMachine.currentState = nextState;

                    final Activity parent = stateMachine.activityRef.get();

                    // Parent activity might be in a destroyed state (like due to an orientation change)
                    if (parent != null && !parent.isFinishing()) {

                        // Call state entry method from the Android GUI thread
                        parent.runOnUiThread(new StateEntryTask(stateMachine));
                    }
                }
            }

            // Interruption is only logged; the loop keeps running until the running flag is
            // cleared.
            try {
                // Always put the thread to sleep for 75 milliseconds to reduce CPU usage
                Thread.sleep(75);
            } catch (final InterruptedException e) {
                e.printStackTrace();
            }
        }
    }
}
