package app.statemachine;

/**
 * Execute the exit method of the previous state and enter method of the current state
 */
public final class StateEntryTask implements Runnable {
    public final StateMachine stateMachine;

    public StateEntryTask(StateMachine stateMachine) {
        this.stateMachine = stateMachine;
    }

    @Override
    public final void run() {
        // The old state's exit always runs before the new state's enter.
        if (stateMachine.previousState != null) {
            stateMachine.previousState.onExit();
        }
        if (stateMachine.currentState != null) {
            stateMachine.currentState.onEnter();
        }
    }
}
