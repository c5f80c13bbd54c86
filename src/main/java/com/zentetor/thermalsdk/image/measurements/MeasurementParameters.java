/*
 * Holds distance, emissivity, reflected temperature and a custom-parameters switch for a
 * measurement, keeping a Java copy of each. Getters read only those fields. Each setter stores the
 * value and, when mParentGuid is non-null, also pushes it to native code under that parent's
 * identity.
 */
package com.zentetor.thermalsdk.image.measurements;

/**
 * Encapsulates common parameters used in calculation of (@link com.zentetor.thermalsdk.image.measurements.MeasurementShape) object.
 */
public class MeasurementParameters {

    // Accessed from native code
    private int jniParentId;
    /**
     * Non-null means the object is attached to a native measurement; no Java code in this class
     * assigns it.
     */
    private Guid mParentGuid;
    private double mDistance;
    private double mEmissivity;
    private double mReflectedTemperature;
    private boolean mUseCustomObjectParameters;

    //region private

    private boolean isAttached() {
        return null != mParentGuid;
    }

    //endregion

    public boolean areCustomObjectParametersEnabled() {
        return mUseCustomObjectParameters;
    }

    public double getDistance() {
        return this.mDistance;
    }

    public double getEmissivity() {
        return this.mEmissivity;
    }

    public double getReflectedTemperature() {
        return this.mReflectedTemperature;
    }

    public void enableCustomObjectParameters(boolean enable) {
        this.mUseCustomObjectParameters = enable;
        // A detached object only records the value, and the getters return the Java field rather
        // than doing a native read.
        if (isAttached()) {
            setUseCustomObjectParametersNative(this.mParentGuid, this.mUseCustomObjectParameters);
        }
    }

    public void setDistance(double distance) {
        this.mDistance = distance;
        if (isAttached()) {
            setDistanceNative(this.mParentGuid, this.mDistance);
        }
    }

    public void setEmissivity(double emissivity) {
        // setEmissivity(0.95) while detached stores 0.95 and makes no native call; Java makes no
        // range check.
        this.mEmissivity = emissivity;
        if (isAttached()) {
            setEmissivityNative(this.mParentGuid, this.mEmissivity);
        }
    }

    public void setReflectedTemperature(double reflectedTemperature) {
        this.mReflectedTemperature = reflectedTemperature;
        if (isAttached()) {
            setReflectedTemperatureNative(this.mParentGuid, this.mReflectedTemperature);
        }
    }

    //region native

    private native void setUseCustomObjectParametersNative(Guid parentGuid, boolean enable);
    private native void setDistanceNative(Guid parentGuid, double distance);
    private native void setEmissivityNative(Guid parentGuid, double emissivity);
    private native void setReflectedTemperatureNative(Guid parentGuid, double reflectedTemperature);

    //endregion

}
