/*
 * Exposes a connected camera's fusion settings as property objects that forward every call to
 * private native methods. Each public accessor builds a fresh anonymous wrapper on every call. The
 * wrapper holds no state and routes isAvailable, get, getSync and, where writable, set and setSync
 * to the matching native method on this instance. Asynchronous calls report through OnReceived or
 * OnCompletion plus OnRemoteError callbacks, while the Sync variants return the value or an
 * ErrorCode directly. Only activeChannel implements subscribe and unsubscribe here, and
 * fusionAlwaysOn, msxSupported and validModes are built as read-only wrappers.
 */
package com.zentetor.thermalsdk.live.remote;

import com.zentetor.thermalsdk.ErrorCode;
import com.zentetor.thermalsdk.image.Rectangle;
import com.zentetor.thermalsdk.image.ThermalValue;
import com.zentetor.thermalsdk.live.Camera;
import com.zentetor.thermalsdk.utils.Pair;

import java.util.ArrayList;

/**
 * Every accessor is declared to return Property<T> even when the wrapper is a narrower kind, so
 * callers hold one interface type whatever subset of operations the wrapper overrides.
 */
public final class FusionController {

    private Camera mCamera;

    /**
     * The constructor is private, so code outside this class cannot create an instance with new,
     * and because the class is final it cannot be subclassed either.
     */
    private FusionController() {}

    /**
     * Constants are passed as enum objects into nativeActiveChannelSet and
     * nativeActiveChannelSetSync and come back the same way from the getters, with no conversion
     * in Java.
     */
    public enum ChannelType {
        IR,
        VISUAL,
        FUSION
    }

    /**
     * Serves both as the single displayMode value and as the element type of the validModes list;
     * NONE gets no special handling in this class.
     */
    public enum DisplayMode {
        NONE,
        FUSION,
        PIP,
        MSX,
        DIGITAL,
        DIFF,
        BLENDING
    }

    /**
     * Declaration order gives ordinals 0, 1 and 2, matching the numbering documented on
     * fusionSpanLevel, so inserting or reordering constants would make that documented numbering
     * untrue.
     */
    public enum FusionSpanLevel {
        DC,
        IR,
        THERMAL_FUSION
    }

    /*
        Notifies the currently active fusion channel.
        The fusion channel specifies the spectrum mode for the module and can be one of IR, VISUAL and FUSION.
    */
    public final Property<ChannelType> activeChannel() {
        // A fresh anonymous Property is created on every call, so two calls return distinct
        // objects that still drive the same native methods on this controller.
        return new Property<ChannelType>() {
            @Override
            public boolean isAvailable() {
                return nativeActiveChannelIsAvailable();
            }

            @Override
            public void get(OnReceived<ChannelType> onReceived, OnRemoteError onRemoteError) {
                nativeActiveChannelGet(onReceived, onRemoteError);
            }

            @Override
            public ChannelType getSync() {
                // Returns the channel directly from the native call, whereas get hands its result
                // to onReceived or a failure to onRemoteError.
                return nativeActiveChannelGetSync();
            }

            @Override
            public void set(ChannelType channelType, OnCompletion onCompletion, OnRemoteError onRemoteError) {
                // Completion and failure arrive through onCompletion and onRemoteError rather than
                // a return value; setSync is the form that reports its outcome by returning an
                // ErrorCode.
                nativeActiveChannelSet(channelType, onCompletion, onRemoteError);
            }

            @Override
            public ErrorCode setSync(ChannelType channelType) {
                return nativeActiveChannelSetSync(channelType);
            }

            @Override
            public ErrorCode subscribe(OnReceived<ChannelType> onReceived) {
                // Reports its outcome as an ErrorCode returned at once, while the OnReceived
                // listener is handed on to native code rather than kept in this wrapper.
                return nativeActiveChannelSubscribe(onReceived);
            }

            // Takes no listener, so it cannot single out one OnReceived given to subscribe; the
            // wrapper records no subscriptions, leaving what is undone to native code.
            @Override
            public void unsubscribe() { nativeActiveChannelUnsubscribe(); }
        };
    }
    /*
        Specifies the display mode
    */
    public final Property<DisplayMode> displayMode() {
        // Readable and writable but built as PropertyNonsubscribable, so it has no subscribe or
        // unsubscribe override here; validModes lists the modes the device supports.
        return new PropertyNonsubscribable<DisplayMode>() {
            @Override
            public boolean isAvailable() {
                return nativeDisplayModeIsAvailable();
            }

            @Override
            public void get(OnReceived<DisplayMode> onReceived, OnRemoteError onRemoteError) {
                nativeDisplayModeGet(onReceived, onRemoteError);
            }

            @Override
            public DisplayMode getSync() {
                return nativeDisplayModeGetSync();
            }

            @Override
            public void set(DisplayMode displayMode, OnCompletion onCompletion, OnRemoteError onRemoteError) {
                // The mode is forwarded without being checked against validModes, so whether an
                // unsupported mode is refused is up to native code.
                nativeDisplayModeSet(displayMode, onCompletion, onRemoteError);
            }

            @Override
            public ErrorCode setSync(DisplayMode displayMode) {
                return nativeDisplayModeSetSync(displayMode);
            }
        };
    }
    /*
        Specifies the fusion distance.
    */
    public final Property<Double> distance() {
        return new PropertyNonsubscribable<Double>() {
            @Override
            public boolean isAvailable() {
                return nativeDistanceIsAvailable();
            }

            @Override
            public void get(OnReceived<Double> onReceived, OnRemoteError onRemoteError) {
                nativeDistanceGet(onReceived, onRemoteError);
            }

            // nativeDistanceGetSync returns a primitive double that is autoboxed here, so this
            // getter never returns null.
            @Override
            public Double getSync() {
                return nativeDistanceGetSync();
            }

            // distance is unboxed to double for the native call, so a null argument throws
            // NullPointerException before native code runs; setSync in the next override behaves
            // the same.
            @Override
            public void set(Double distance, OnCompletion onCompletion, OnRemoteError onRemoteError) {
                nativeDistanceSet(distance, onCompletion, onRemoteError);
            }

            @Override
            public ErrorCode setSync(Double distance) {
                return nativeDistanceSetSync(distance);
            }
        };
    }
    /*
        Set by the device. You cannot set this property.
    */
    public final Property<Boolean> fusionAlwaysOn() {
        // Read-only wrapper overriding only isAvailable, get and getSync; getSync boxes a
        // primitive boolean from native code, so it never yields null.
        return new PropertyNonsubscribableAndReadOnly<Boolean>() {
            @Override
            public boolean isAvailable() {
                return nativeFusionAlwaysOnIsAvailable();
            }

            @Override
            public void get(OnReceived<Boolean> onReceived, OnRemoteError onRemoteError) {
                nativeFusionAlwaysOnGet(onReceived, onRemoteError);
            }

            @Override
            public Boolean getSync() {
                return nativeFusionAlwaysOnGetSync();
            }
        };
    }
    /*
        Specifies the fusion span level.
        0 = DC, 1 = IR, 2 = THERMAL_FUSION.
    */
    public final Property<FusionSpanLevel> fusionSpanLevel() {
        return new PropertyNonsubscribable<FusionSpanLevel>() {
            @Override
            public boolean isAvailable() {
                return nativeFusionSpanLevelIsAvailable();
            }

            @Override
            public void get(OnReceived<FusionSpanLevel> onReceived, OnRemoteError onRemoteError) {
                nativeFusionSpanLevelGet(onReceived, onRemoteError);
            }

            @Override
            public FusionSpanLevel getSync() {
                return nativeFusionSpanLevelGetSync();
            }

            @Override
            public void set(FusionSpanLevel fusionSpanLevel, OnCompletion onCompletion, OnRemoteError onRemoteError) {
                nativeFusionSpanLevelSet(fusionSpanLevel, onCompletion, onRemoteError);
            }

            @Override
            public ErrorCode setSync(FusionSpanLevel fusionSpanLevel) {
                return nativeFusionSpanLevelSetSync(fusionSpanLevel);
            }
        };
    }
    /*
        Specifies a temperature range with a minimum limit and a maximum limit.
    */
    public final Property<Pair<ThermalValue, ThermalValue>> fusionTemperatureRange() {
        // The pair crosses to and from native code whole; this wrapper does not compare the two
        // ThermalValue limits, so any check of their order happens, if at all, natively.
        return new PropertyNonsubscribable<Pair<ThermalValue, ThermalValue>>() {
            @Override
            public boolean isAvailable() {
                return nativeFusionTemperatureRangeIsAvailable();
            }

            @Override
            public void get(OnReceived<Pair<ThermalValue, ThermalValue>> onReceived, OnRemoteError onRemoteError) {
                nativeFusionTemperatureRangeGet(onReceived, onRemoteError);
            }

            @Override
            public Pair<ThermalValue, ThermalValue> getSync() {
                return nativeFusionTemperatureRangeGetSync();
            }

            @Override
            public void set(Pair<ThermalValue, ThermalValue> temperatureRange, OnCompletion onCompletion, OnRemoteError onRemoteError) {
                nativeFusionTemperatureRangeSet(temperatureRange, onCompletion, onRemoteError);
            }

            @Override
            public ErrorCode setSync(Pair<ThermalValue, ThermalValue> temperatureRange) {
                return nativeFusionTemperatureRangeSetSync(temperatureRange);
            }
        };
    }
    /*
        States whether MSX is supported on the connected device or not.
    */
    public final Property<Boolean> msxSupported() {
        // Reports a capability only and cannot be set; choosing MSX as the mode goes through
        // displayMode, and getSync boxes a primitive boolean, so it is never null.
        return new PropertyNonsubscribableAndReadOnly<Boolean>() {
            @Override
            public boolean isAvailable() {
                return nativeMsxSupportedIsAvailable();
            }

            @Override
            public void get(OnReceived<Boolean> onReceived, OnRemoteError onRemoteError) {
                nativeMsxSupportedGet(onReceived, onRemoteError);
            }

            @Override
            public Boolean getSync() {
                return nativeMsxSupportedGetSync();
            }
        };
    }
    /*
        Specifies the position and size of the PIP image.
    */
    public final Property<Rectangle> pipWindow() {
        // The Rectangle is passed unchanged in both directions; no bounds or size check happens in
        // Java.
        return new PropertyNonsubscribable<Rectangle>() {
            @Override
            public boolean isAvailable() {
                return nativePipWindowIsAvailable();
            }

            @Override
            public void get(OnReceived<Rectangle> onReceived, OnRemoteError onRemoteError) {
                nativePipWindowGet(onReceived, onRemoteError);
            }

            @Override
            public Rectangle getSync() {
                return nativePipWindowGetSync();
            }

            @Override
            public void set(Rectangle rectangle, OnCompletion onCompletion, OnRemoteError onRemoteError) {
                nativePipWindowSet(rectangle, onCompletion, onRemoteError);
            }

            @Override
            public ErrorCode setSync(Rectangle rectangle) {
                return nativePipWindowSetSync(rectangle);
            }
        };
    }
    /*
        Supported modes for connected device.
    */
    public final Property<ArrayList<DisplayMode>> validModes() {
        // getSync returns whatever list the native method produced; the wrapper neither caches nor
        // copies it, so each call asks native code again.
        return new PropertyNonsubscribableAndReadOnly<ArrayList<DisplayMode>>() {
            @Override
            public boolean isAvailable() {
                return nativeValidModesIsAvailable();
            }

            @Override
            public void get(OnReceived<ArrayList<DisplayMode>> onReceived, OnRemoteError onRemoteError) {
                nativeValidModesGet(onReceived, onRemoteError);
            }

            @Override
            public ArrayList<DisplayMode> getSync() {
                return nativeValidModesGetSync();
            }
        };
    }

    /*
        Notifies the currently active fusion channel.
        The fusion channel specifies the spectrum mode for the module and can be one of IR, VISUAL and FUSION.
    */

    private native boolean nativeActiveChannelIsAvailable();

    /**
     * These native methods have no Java body; they bind to the loaded native library, and calling
     * one before it is loaded throws UnsatisfiedLinkError.
     */
    private native void nativeActiveChannelGet(OnReceived<ChannelType> onReceived, OnRemoteError onRemoteError);

    private native ChannelType nativeActiveChannelGetSync();

    private native void nativeActiveChannelSet(ChannelType channel, OnCompletion onCompletion, OnRemoteError onRemoteError);

    private native ErrorCode nativeActiveChannelSetSync(ChannelType channel);

    private native ErrorCode nativeActiveChannelSubscribe(OnReceived<ChannelType> onReceived);

    private native void nativeActiveChannelUnsubscribe();

    /*
        Specifies the display mode
    */

    private native boolean nativeDisplayModeIsAvailable();

    private native void nativeDisplayModeGet(OnReceived<DisplayMode> onReceived, OnRemoteError onRemoteError);

    private native DisplayMode nativeDisplayModeGetSync();

    private native void nativeDisplayModeSet(DisplayMode displayMode, OnCompletion onCompletion, OnRemoteError onRemoteError);

    private native ErrorCode nativeDisplayModeSetSync(DisplayMode displayMode);

    /*
        Specifies the fusion distance.
    */

    private native boolean nativeDistanceIsAvailable();

    private native void nativeDistanceGet(OnReceived<Double> onReceived, OnRemoteError onRemoteError);

    /**
     * Primitive double on the native side; the distance() wrapper boxes and unboxes around it.
     */
    private native double nativeDistanceGetSync();

    private native void nativeDistanceSet(double distance, OnCompletion onCompletion, OnRemoteError onRemoteError);

    private native ErrorCode nativeDistanceSetSync(double distance);

    /*
        Set by the device. You cannot set this property.
    */

    private native boolean nativeFusionAlwaysOnIsAvailable();

    private native void nativeFusionAlwaysOnGet(OnReceived<Boolean> onReceived, OnRemoteError onRemoteError);

    /**
     * Primitive boolean here, boxed to Boolean by the read-only wrapper.
     */
    private native boolean nativeFusionAlwaysOnGetSync();

    /*
        Specifies the fusion span level.
        0 = DC, 1 = IR, 2 = THERMAL_FUSION.
    */

    private native boolean nativeFusionSpanLevelIsAvailable();

    private native void nativeFusionSpanLevelGet(OnReceived<FusionSpanLevel> onReceived, OnRemoteError onRemoteError);

    private native FusionSpanLevel nativeFusionSpanLevelGetSync();

    private native void nativeFusionSpanLevelSet(FusionSpanLevel spanLevel, OnCompletion onCompletion, OnRemoteError onRemoteError);

    private native ErrorCode nativeFusionSpanLevelSetSync(FusionSpanLevel spanLevel);

    /*
        Specifies a temperature range with a minimum limit and a maximum limit.
    */

    private native boolean nativeFusionTemperatureRangeIsAvailable();

    private native void nativeFusionTemperatureRangeGet(OnReceived<Pair<ThermalValue, ThermalValue>> onReceived, OnRemoteError onRemoteError);

    /**
     * Returns the range as one Pair object rather than as two separate limits.
     */
    private native Pair<ThermalValue, ThermalValue> nativeFusionTemperatureRangeGetSync();

    private native void nativeFusionTemperatureRangeSet(Pair<ThermalValue, ThermalValue> temperatureRange, OnCompletion onCompletion, OnRemoteError onRemoteError);

    private native ErrorCode nativeFusionTemperatureRangeSetSync(Pair<ThermalValue, ThermalValue> temperatureRange);

    /*
        States whether MSX is supported on the connected device or not.
    */

    private native boolean nativeMsxSupportedIsAvailable();

    private native void nativeMsxSupportedGet(OnReceived<Boolean> onReceived, OnRemoteError onRemoteError);

    private native boolean nativeMsxSupportedGetSync();

    /*
        Specifies the position and size of the PIP image.
    */

    private native boolean nativePipWindowIsAvailable();

    private native void nativePipWindowGet(OnReceived<Rectangle> onReceived, OnRemoteError onRemoteError);

    private native Rectangle nativePipWindowGetSync();

    private native void nativePipWindowSet(Rectangle pipWindow, OnCompletion onCompletion, OnRemoteError onRemoteError);

    private native ErrorCode nativePipWindowSetSync(Rectangle pipWindow);

    /*
        Supported modes for connected device.
    */

    private native boolean nativeValidModesIsAvailable();

    private native void nativeValidModesGet(OnReceived<ArrayList<DisplayMode>> onReceived, OnRemoteError onRemoteError);

    /**
     * The element type is the same DisplayMode enum that nativeDisplayModeSet accepts.
     */
    private native ArrayList<DisplayMode> nativeValidModesGetSync();
}
