/*
 * Wraps another OnReceived and converts each raw value before forwarding it, with the conversion
 * chosen by the kind fixed at construction.
 */
package com.zentetor.thermalsdk.live.remote;

import com.zentetor.thermalsdk.image.TemperatureUnit;
import com.zentetor.thermalsdk.image.ThermalValue;

import java.util.Arrays;

/**
 * Adapter that translates the onReceived for lines and the custom scaleController receiver.
 */
public final class LineOrScaleReceiver implements OnReceived {
    public final int kind;
    public final OnReceived received;

    public LineOrScaleReceiver(OnReceived received, int kind) {
        this.kind = kind;
        this.received = received;
    }

    @Override
    public final void onReceived(Object object) {
        // Kind 0 forwards a MeasurementCalcMask array as a fixed-size List view. Every other kind
        // treats the object as a Double and forwards it as a kelvin ThermalValue, so an unexpected
        // object type throws ClassCastException.
        switch (kind) {
            default:
                received.onReceived(new ThermalValue((Double) object, TemperatureUnit.KELVIN));
                break;

            case 0:
                received.onReceived(Arrays.asList((MeasurementCalcMask[]) object));
                break;
        }

    }
}
