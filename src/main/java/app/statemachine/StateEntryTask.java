package app.statemachine;

/**
 * Execute the exit method of the previous state and enter method of the current state
 */
public final class StateEntryTask implements Runnable {
    public final StateMachine stateMachine;
    /** The transition's states, taken when it is made; later transitions don't change them. */
    private final MachineState previousState;
    private final MachineState currentState;

    public StateEntryTask(StateMachine stateMachine) {
        this.stateMachine = stateMachine;
        this.previousState = stateMachine.previousState;
        this.currentState = stateMachine.currentState;
    }

    @Override
    public final void run() {
        // The old state's exit always runs before the new state's enter.
        if (previousState != null) {
            previousState.onExit();
        }
        if (currentState != null) {
            currentState.onEnter();
        }
    }
}
