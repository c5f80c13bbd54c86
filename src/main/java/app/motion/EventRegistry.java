/*
 * A shared event list; MotionStartAction creates the instance on demand and adds entries at the
 * front.
 */
package app.motion;

import java.util.ArrayList;

public final class EventRegistry {
    public static EventRegistry instance;

    public final ArrayList events;

    public EventRegistry() {
        this.events = new ArrayList<>();
    }
}
