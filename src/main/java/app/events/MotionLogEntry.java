package app.events;

/**
 * One detected motion in the motion log (EventRegistry).
 */
public final class MotionLogEntry {
}
