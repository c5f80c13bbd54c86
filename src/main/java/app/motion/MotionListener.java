package app.motion;

/**
 * The receiver of a frame worker's results (the motion detection screen).
 */
public interface MotionListener {
}
