/*
 * Manages measurement shapes on a connected camera: it adds spots, rectangles, circles and lines,
 * lists each kind, and removes one shape or all of them. Add and remove operations are command
 * objects, while the four shape lists are read-only properties. Every wrapper is built afresh on
 * each call and forwards to a private native method on this instance. Asynchronous execute calls
 * report through OnReceived and OnRemoteError, and executeSync returns the result directly. remove
 * is the only wrapper that reshapes its input, splitting a RemoteShape into its type and id before
 * the native call.
 */
package com.zentetor.thermalsdk.live.remote;

import com.zentetor.thermalsdk.image.Point;
import com.zentetor.thermalsdk.image.Rectangle;
import com.zentetor.thermalsdk.live.Camera;

import java.util.ArrayList;

/**
 * The constructor is private, so code outside this class cannot subclass it or create one with
 * new.
 */
public final class MeasurementsController {

    private Camera mCamera;

    private MeasurementsController() {}

    /*
        Adds a measurement circle with center in a given position.
        The temperatureSource sets the source of the result.
    */
    public final Command2Args<RemoteCircle,Point,Integer> addCircle() {
        // The type arguments read as result, first argument, second argument: the created
        // RemoteCircle comes back, built from a center Point and an Integer temperature source.
        return new Command2Args<RemoteCircle,Point,Integer>() {

            @Override
            public boolean isAvailable() {
                return nativeAddCircleIsAvailable();
            }

            @Override
            public void execute(OnReceived<RemoteCircle> onReceived, OnRemoteError onRemoteError, Point position, Integer temperatureSource) {
                // temperatureSource is unboxed to int for the native call, so a null Integer
                // throws NullPointerException here.
                nativeAddCircleExecute(onReceived, onRemoteError, position, temperatureSource);
            }

            @Override
            public RemoteCircle executeSync(Point position, Integer temperatureSource) {
                // Returns the created RemoteCircle directly instead of through onReceived.
                return nativeAddCircleExecuteSync(position, temperatureSource);
            }
        };
    }
    /*
        Adds a measurement line.
        The temperatureSource sets the source of the result.
    */
    public final Command2Args<RemoteLine,Integer,Boolean> addLine() {
        // Unlike the other add commands, no position is passed, only a temperature source and a
        // measureAvg flag. Both are unboxed to primitives, so null for either throws
        // NullPointerException.
        return new Command2Args<RemoteLine,Integer,Boolean>() {
            @Override
            public boolean isAvailable() { return nativeAddLineIsAvailable(); }

            @Override
            public void execute(OnReceived<RemoteLine> onReceived, OnRemoteError onRemoteError, Integer temperatureSource, Boolean measureAvg) {
                nativeAddLineExecute(onReceived, onRemoteError, temperatureSource, measureAvg);
            }

            @Override
            public RemoteLine executeSync(Integer temperatureSource, Boolean measureAvg) {
                // measureAvg goes to native code as a primitive boolean alongside the int
                // temperature source; this wrapper interprets neither.
                return nativeAddLineExecuteSync(temperatureSource, measureAvg);
            }
        };
    }
    /*
        Adds a measurement rectangle.
    */
    public final Command1Arg<RemoteRectangle,Rectangle> addRectangle() {
        return new Command1Arg<RemoteRectangle, Rectangle>() {
            @Override
            public boolean isAvailable() {
                return nativeAddRectangleIsAvailable();
            }

            @Override
            public void execute(OnReceived<RemoteRectangle> onReceived, OnRemoteError onRemoteError, Rectangle area) {
                // The area Rectangle is passed unchanged; the wrapper does no bounds or size check
                // on it.
                nativeAddRectangleExecute(onReceived, onRemoteError, area);
            }

            @Override
            public RemoteRectangle executeSync(Rectangle area) {
                return nativeAddRectangleExecuteSync(area);
            }
        };
    }
    /*
        Adds a measurement spot with given coordinates.
    */
    public final Command1Arg<RemoteSpot,Point> addSpot() {
        return new Command1Arg<RemoteSpot, Point>() {
            @Override
            public boolean isAvailable() {
                return nativeAddSpotIsAvailable();
            }

            @Override
            public void execute(OnReceived<RemoteSpot> onReceived, OnRemoteError onRemoteError, Point position) {
                // The position is passed through unchanged, and executeSync hands back whatever
                // RemoteSpot the native method returns.
                nativeAddSpotExecute(onReceived, onRemoteError, position);
            }

            @Override
            public RemoteSpot executeSync(Point position) {
                return nativeAddSpotExecuteSync(position);
            }
        };
    }
    /*
        Get a list of all added circles.
    */
    public final Property<ArrayList<RemoteCircle>> circles() {
        // Each getSync call goes to native code and nothing is cached, so the list must be read
        // again after addCircle, remove or removeAll to see the change.
        return new PropertyNonsubscribableAndReadOnly<ArrayList<RemoteCircle>>() {
            @Override
            public boolean isAvailable() {
                return nativeCirclesIsAvailable();
            }

            @Override
            public void get(OnReceived<ArrayList<RemoteCircle>> onReceived, OnRemoteError onRemoteError) {
                nativeCirclesGet(onReceived, onRemoteError);
            }

            @Override
            public ArrayList<RemoteCircle> getSync() {
                return nativeCirclesGetSync();
            }
        };
    }
    /*
        Gets a list of all added lines.
    */
    public final Property<ArrayList<RemoteLine>> lines() {
        return new PropertyNonsubscribableAndReadOnly<ArrayList<RemoteLine>>() {
            @Override
            public boolean isAvailable() {
                return nativeLinesIsAvailable();
            }

            @Override
            public void get(OnReceived<ArrayList<RemoteLine>> onReceived, OnRemoteError onRemoteError) {
                nativeLinesGet(onReceived, onRemoteError);
            }

            @Override
            public ArrayList<RemoteLine> getSync() {
                return nativeLinesGetSync();
            }
        };
    }
    /*
        Gets a list of all added rectangles.
    */
    public final Property<ArrayList<RemoteRectangle>> rectangles() {
        return new PropertyNonsubscribableAndReadOnly<ArrayList<RemoteRectangle>>() {
            @Override
            public boolean isAvailable() {
                return nativeRectanglesIsAvailable();
            }

            @Override
            public void get(OnReceived<ArrayList<RemoteRectangle>> onReceived, OnRemoteError onRemoteError) {
                nativeRectanglesGet(onReceived, onRemoteError);
            }

            @Override
            public ArrayList<RemoteRectangle> getSync() {
                return nativeRectanglesGetSync();
            }
        };
    }
    /*
        Removes the measurement shape identified by the type and id of the given shape.
    */
    public final Command1Arg<Void,RemoteShape> remove() {
        // Reads shape.getType() and shape.id before any native call, so a null shape throws
        // NullPointerException; no other field of the shape reaches native code.
        return new Command1Arg<Void,RemoteShape>() {
            @Override
            public boolean isAvailable() { return nativeRemoveIsAvailable(); }

            @Override
            public void execute(OnReceived<Void> onReceived, OnRemoteError onRemoteError, RemoteShape shape) {
                // The async form splits the shape the same way as executeSync below, so both reach
                // native code with the same type and id.
                nativeRemoveExecute(onReceived, onRemoteError, shape.getType(), shape.id);
            }

            @Override
            public Void executeSync(RemoteShape shape) {
                // Void can hold only null, so the result signals completion and carries no data.
                return nativeRemoveExecuteSync(shape.getType(), shape.id);
            }
        };
    }
    /*
        Removes all measurement shapes.
    */
    public final Command<Void> removeAll() {
        // Takes no arguments; its OnReceived<Void> can only receive null, so it serves purely as a
        // completion signal.
        return new Command<Void>() {
            @Override
            public void execute(OnReceived<Void> onReceived, OnRemoteError onRemoteError) {
                nativeRemoveAllExecute(onReceived, onRemoteError);
            }

            @Override
            public boolean isAvailable() {
                return nativeRemoveAllIsAvailable();
            }

            @Override
            public Void executeSync() {
                return nativeRemoveAllExecuteSync();
            }
        };
    }
    /*
        Gets a list of all added spot measurements.
    */
    public final Property<ArrayList<RemoteSpot>> spots() {
        // Read-only and uncached like the other three lists; each getSync returns the native
        // method's list as is.
        return new PropertyNonsubscribableAndReadOnly<ArrayList<RemoteSpot>>() {
            @Override
            public boolean isAvailable() {
                return nativeSpotsIsAvailable();
            }

            @Override
            public void get(OnReceived<ArrayList<RemoteSpot>> onReceived, OnRemoteError onRemoteError) {
                nativeSpotsGet(onReceived, onRemoteError);
            }

            @Override
            public ArrayList<RemoteSpot> getSync() {
                return nativeSpotsGetSync();
            }
        };
    }

    /*
        Adds a measurement circle with center in a given position.
        The temperatureSource sets the source of the result.
    */

    private native boolean nativeAddCircleIsAvailable();

    /**
     * temperatureSource is a primitive int here, which is why the Integer wrappers above unbox it.
     */
    private native void nativeAddCircleExecute(OnReceived<RemoteCircle> onReceived, OnRemoteError onRemoteError, Point position, int temperatureSource);

    private native RemoteCircle nativeAddCircleExecuteSync(Point position, int temperatureSource);

    /*
        Adds a measurement line.
        The temperatureSource sets the source of the result.
    */

    private native boolean nativeAddLineIsAvailable();

    private native void nativeAddLineExecute(OnReceived<RemoteLine> onReceived, OnRemoteError onRemoteError, int temperatureSource, boolean measureAvg);

    /**
     * Both arguments are primitives, so the boxed values from addLine are unboxed before this
     * call.
     */
    private native RemoteLine nativeAddLineExecuteSync(int temperatureSource, boolean measureAvg);

    /*
        Adds a measurement rectangle.
    */

    private native boolean nativeAddRectangleIsAvailable();

    private native void nativeAddRectangleExecute(OnReceived<RemoteRectangle> onReceived, OnRemoteError onRemoteError, Rectangle area);

    private native RemoteRectangle nativeAddRectangleExecuteSync(Rectangle area);

    /*
        Adds a measurement spot with given coordinates.
    */

    private native boolean nativeAddSpotIsAvailable();

    private native void nativeAddSpotExecute(OnReceived<RemoteSpot> onReceived, OnRemoteError onRemoteError, Point position);

    /**
     * Returns the created spot; a Point is the only input.
     */
    private native RemoteSpot nativeAddSpotExecuteSync(Point position);

    /*
        Get a list of all added circles.
    */

    private native boolean nativeCirclesIsAvailable();

    private native void nativeCirclesGet(OnReceived<ArrayList<RemoteCircle>> onReceived, OnRemoteError onRemoteError);

    private native ArrayList<RemoteCircle> nativeCirclesGetSync();

    /*
        Gets a list of all added lines.
    */

    private native boolean nativeLinesIsAvailable();

    private native void nativeLinesGet(OnReceived<ArrayList<RemoteLine>> onReceived, OnRemoteError onRemoteError);

    private native ArrayList<RemoteLine> nativeLinesGetSync();

    /*
        Gets a list of all added rectangles.
    */

    private native boolean nativeRectanglesIsAvailable();

    private native void nativeRectanglesGet(OnReceived<ArrayList<RemoteRectangle>> onReceived, OnRemoteError onRemoteError);

    private native ArrayList<RemoteRectangle> nativeRectanglesGetSync();

    /*
        Removes the measurement shape identified by its type and id.
    */

    private native boolean nativeRemoveIsAvailable();

    /**
     * Receives the pieces that remove() takes out of a RemoteShape, rather than the shape itself.
     */
    private native void nativeRemoveExecute(OnReceived<Void> onReceived, OnRemoteError onRemoteError, RemoteMeasurementType type, int id);

    private native Void nativeRemoveExecuteSync(RemoteMeasurementType type, int id);

    /*
        Removes all measurement shapes
    */

    private native boolean nativeRemoveAllIsAvailable();

    private native void nativeRemoveAllExecute(OnReceived<Void> onReceived, OnRemoteError onRemoteError);

    /**
     * Declared to return Void, so any successful return is null.
     */
    private native Void nativeRemoveAllExecuteSync();

    /*
        Gets a list of all added spot measurements.
    */

    private native boolean nativeSpotsIsAvailable();

    private native void nativeSpotsGet(OnReceived<ArrayList<RemoteSpot>> onReceived, OnRemoteError onRemoteError);

    private native ArrayList<RemoteSpot> nativeSpotsGetSync();
}
