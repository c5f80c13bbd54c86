package app.motion;

/**
 * Shows or hides what marks a running frame worker.
 */
public interface MotionControl {
}
