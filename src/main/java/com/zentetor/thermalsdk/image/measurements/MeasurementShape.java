package com.zentetor.thermalsdk.image.measurements;

import com.zentetor.thermalsdk.image.ThermalImage;

/**
 * Abstract base class for (@link com.zentetor.thermalsdk.image.ThermalImage) measurement classes.
 */
public abstract class MeasurementShape {

    /**
     * Used in {@link com.zentetor.thermalsdk.image.measurements.MeasurementShape }
     * to discover the type of measurement.
     */
    public enum MeasurementType {
        /**
         * MeasurementDelta sends ordinals of these constants to native code, so their order must
         * not change.
         */
        SPOT,
        RECTANGLE,
        CIRCLE,
        LINE,
        DELTA,
        REFERENCE
    }

    /**
     * Null once invalidate() runs; checkValid relies on that.
     */
    Guid mIdentity;
    ThermalImage mThermalImage;

    //region public

    public abstract MeasurementType getType();

    public Guid getIdentity() {
        return mIdentity;
    }

    public void checkValid() throws MeasurementException
    {
        if(mIdentity == null)
            throw new MeasurementException("Measurement was removed from the collection! Can't change it anymore.");
    }

    public void invalidate() {
        // After this, every checkValid call throws MeasurementException.
        this.mIdentity = null;
    }

    public MeasurementParameters getMeasurementParameters() {
        return getMeasurementParametersNative(mIdentity);
    }

    //endregion

    //region native

    private native MeasurementParameters getMeasurementParametersNative(Guid identity);

    //endregion

}
