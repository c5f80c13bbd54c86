/*
 * Exposes a rectangle measurement on a remote camera as property objects, each forwarding its get,
 * set and availability calls to native code along with the inherited id. Shape and marker activity
 * can be read and written. Hot-spot, cold-spot and average values and the marker positions are
 * read-only, built by two private factories that bind a marker or value type into every native
 * call they make. The calculation-mask property converts between Java lists and the arrays the
 * native side exchanges. The class declares no fields of its own, and each accessor builds a fresh
 * wrapper on every call.
 */
package com.zentetor.thermalsdk.live.remote;

import com.zentetor.thermalsdk.ErrorCode;
import com.zentetor.thermalsdk.image.Point;
import com.zentetor.thermalsdk.image.Rectangle;
import com.zentetor.thermalsdk.image.ThermalValue;

import java.util.Arrays;
import java.util.List;

/**
 * Rectangle measurement.
 */
public class RemoteRectangle extends RemoteShape {

    /**
     * Reports RECTANGLE so code holding a plain RemoteShape can tell this subtype apart without an
     * instanceof check.
     */
    @Override
    public RemoteMeasurementType getType() {
        return RemoteMeasurementType.RECTANGLE;
    }

    /**
     * Private and empty, so no other Java class can construct a rectangle through it, and the id
     * every wrapper uses is not assigned here.
     */
    private RemoteRectangle() {
    }

    //**************************************************************************
    // Private method
    //**************************************************************************

    private Property<Point> markerPosition(final MarkerType markerType) {
        // Read-only, non-subscribable wrapper. markerType is captured as a final local, so every
        // get, isAvailable and getSync on one wrapper asks native code about the same marker,
        // passing id after the callbacks to match the native signatures.
        return new PropertyNonsubscribableAndReadOnly<Point>() {
            @Override
            public void get(OnReceived<Point> pOnReceived, OnRemoteError pOnError) {
                nativeMarkerPositionGet(pOnReceived, pOnError, id, markerType);
            }

            @Override
            public boolean isAvailable() {
                return nativeMarkerPositionIsAvailable(id, markerType);
            }

            @Override
            public Point getSync() {
                return nativeMarkerPositionGetSync(id, markerType);
            }
        };
    }

    /**
     * Builds a read-only view of one statistic of the rectangle. The value type chosen by the
     * caller decides which statistic native code returns: MAX for the hot spot, MIN for the cold
     * spot and AVERAGE for the mean.
     */
    private Property<ThermalValue> markerValue(final MeasurementValueType measurementValueType) {
        return new PropertyNonsubscribableAndReadOnly<ThermalValue>() {
            @Override
            public void get(OnReceived<ThermalValue> pOnReceived, OnRemoteError pOnError) {
                nativeMarkerValueGet(pOnReceived, pOnError, id, measurementValueType);
            }

            @Override
            public boolean isAvailable() {
                return nativeMarkerValueIsAvailable(id, measurementValueType);
            }

            @Override
            public ThermalValue getSync() {
                return nativeMarkerValueGetSync(id, measurementValueType);
            }
        };
    }


    //**************************************************************************
    // Getters and setters
    //**************************************************************************

    
public Property<Rectangle> shape() {
     // Readable and writable but not subscribable. get and set report back through callbacks,
     // while getSync and setSync return the Rectangle or an ErrorCode directly to the caller.
     return new PropertyNonsubscribable<Rectangle>() {
         @Override
         public void get(OnReceived<Rectangle> pOnReceived, OnRemoteError pOnError) {
            nativeShapeGet(pOnReceived, pOnError, id);
         }

         @Override
         public boolean isAvailable() {
            return nativeShapeIsAvailable(id);
         }

         @Override
         public Rectangle getSync() {
            return nativeShapeGetSync(id);
         }

         @Override
         public void set(Rectangle value, OnCompletion pOnComplete, OnRemoteError pOnError) {
             // The asynchronous setter reports success through pOnComplete and failure through
             // pOnError. id goes last here, unlike the calcMask natives, which take it first.
             nativeShapeSet(value, pOnComplete, pOnError, id);
         }

         @Override
         public ErrorCode setSync(Rectangle value) {
             return nativeShapeSetSync(value, id);
         }
     };
    }

    
public Property<Boolean> markersActive() {
     // Boolean values are unboxed for the native setters, so passing null to set or setSync throws
     // NullPointerException before native code is reached.
     return new PropertyNonsubscribable<Boolean>() {
         @Override
         public void get(OnReceived<Boolean> pOnReceived, OnRemoteError pOnError) {
            nativeMarkersActiveGet(pOnReceived, pOnError, id);
         }

         @Override
         public boolean isAvailable() {
            return nativeMarkersActiveIsAvailable(id);
         }

         @Override
         public Boolean getSync() {
            // The native result is a primitive boolean autoboxed on return, so getSync never
            // yields null.
            return nativeMarkersActiveGetSync(id);
         }

         @Override
         public void set(Boolean value, OnCompletion pOnComplete, OnRemoteError pOnError) {
             nativeMarkersActiveSet(value, pOnComplete, pOnError, id);
         }

         @Override
         public ErrorCode setSync(Boolean value) {
             return nativeMarkersActiveSetSync(value, id);
         }
     };
    }

    
public Property<Point> coldSpotPosition() {
        // Cold-spot position, the counterpart of coldSpotValue, which reads the MIN statistic.
        return markerPosition(MarkerType.COLD_SPOT);
    }

    
public Property<ThermalValue> coldSpotValue() {
        // The cold spot's value is the MIN statistic, fetched through the same factory as the
        // hot-spot and average values.
        return markerValue(MeasurementValueType.MIN);
    }


    
public Property<Point> hotSpotPosition() {
        return markerPosition(MarkerType.HOT_SPOT);
    }

    
public Property<ThermalValue> hotSpotValue() {
        // The hot spot's value is the MAX statistic; its position comes from hotSpotPosition
        // through the HOT_SPOT marker type.
        return markerValue(MeasurementValueType.MAX);
    }

    
    public final Property<List<MeasurementCalcMask>> calcMask() {

            // Bridges Java lists and the arrays native code exchanges. Unlike the other native
            // calls in this class, these take id as the first argument.
            return new PropertyNonsubscribable<List<MeasurementCalcMask>>() {
                @Override
                public void get(final OnReceived<List<MeasurementCalcMask>> pOnReceived, OnRemoteError onError) {
                    // Adapts the native array callback to the List callback the caller expects.
                    // Arrays.asList wraps the array without copying, so the list is fixed-size and
                    // add or remove on it throws UnsupportedOperationException.
                    OnReceived<MeasurementCalcMask[]> arrayReceiver = new OnReceived<MeasurementCalcMask[]>() {
                        @Override
                        public void onReceived(MeasurementCalcMask[] pValue) {
                            pOnReceived.onReceived(Arrays.asList(pValue));
                        }
                    };
                    nativeCalcMaskGet(id, arrayReceiver, onError);
                }

                @Override
                public boolean isAvailable() {
                    return nativeCalcMaskIsAvailable(id);
                }

                @Override
                public List<MeasurementCalcMask> getSync() {
                    // Returns the same fixed-size, array-backed list as the async path. A null
                    // array from native code would make Arrays.asList throw NullPointerException.
                    return Arrays.asList(nativeCalcMaskGetSync(id));
                }

                @Override
                public void set(List<MeasurementCalcMask> value, OnCompletion pOnComplete, OnRemoteError pOnError) {
                    // A zero-length typed array lets toArray allocate a MeasurementCalcMask array
                    // of the list's own size; a two-element list becomes a two-element array. An
                    // empty list sends an empty array, and a null list throws
                    // NullPointerException.
                    nativeCalcMaskSet(id, value.toArray(new MeasurementCalcMask[0]), pOnComplete, pOnError);
                }

                @Override
                public ErrorCode setSync(List<MeasurementCalcMask> value) {
                    return nativeCalcMaskSetSync(id, value.toArray(new MeasurementCalcMask[0]));
                }
            };
        }


    public Property<ThermalValue> averageTemperatureValue()  {
        // Average temperature over the rectangle, read through markerValue with AVERAGE even
        // though no marker position goes with it.
        return markerValue(MeasurementValueType.AVERAGE);

    }



    //**************************************************************************
    // Native methods
    //**************************************************************************
        private native boolean nativeMarkersActiveIsAvailable(int id);
    /**
     * Parameter order differs between native groups: callbacks come before id here, while the
     * calcMask group takes id first, so each wrapper above must pass its arguments in exactly the
     * declared order.
     */
    private native void nativeMarkersActiveGet(OnReceived<Boolean> pOnReceived, OnRemoteError pOnError, int id);
        private native boolean nativeMarkersActiveGetSync(int id);
        private native void nativeMarkersActiveSet(boolean value, OnCompletion pOnComplete, OnRemoteError pOnError, int id);
        private native ErrorCode nativeMarkersActiveSetSync(boolean value, int id);
    
        private native boolean nativeShapeIsAvailable(int id);
        private native void nativeShapeGet(OnReceived<Rectangle> pOnReceived, OnRemoteError pOnError, int id);
        private native Rectangle nativeShapeGetSync(int id);
        private native void nativeShapeSet(Rectangle value, OnCompletion pOnComplete, OnRemoteError pOnError, int id);
        private native ErrorCode nativeShapeSetSync(Rectangle value, int id);
    

    private native boolean nativeMarkerPositionIsAvailable(int id, MarkerType markerType);
    private native void nativeMarkerPositionGet(OnReceived<Point> pOnReceived, OnRemoteError pOnError, int id, MarkerType markerType);
    private native Point nativeMarkerPositionGetSync(int id, MarkerType markerType);


        private native boolean nativeCalcMaskIsAvailable(int id);
        /**
         * The mask crosses the native boundary only as an array; the list conversion happens
         * entirely in the Java wrapper above.
         */
        private native void nativeCalcMaskGet(int id, OnReceived<MeasurementCalcMask[]> pOnReceived, OnRemoteError pOnError);

        private native MeasurementCalcMask[] nativeCalcMaskGetSync(int id);
        private native void nativeCalcMaskSet(int id, MeasurementCalcMask[] calcMask, OnCompletion pOnCompletion, OnRemoteError pOnError);
        private native ErrorCode nativeCalcMaskSetSync(int id, MeasurementCalcMask[] calcMask);

    private native boolean nativeMarkerValueIsAvailable(int id, MeasurementValueType valueType);
    private native void nativeMarkerValueGet(OnReceived<ThermalValue> pOnReceived, OnRemoteError pOnError,  int id, MeasurementValueType valueType);
    private native ThermalValue nativeMarkerValueGetSync(int id, MeasurementValueType valueType);
}
