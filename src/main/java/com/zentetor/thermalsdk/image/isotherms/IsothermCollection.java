package com.zentetor.thermalsdk.image.isotherms;

import com.zentetor.thermalsdk.image.ThermalImage;
import com.zentetor.thermalsdk.image.ThermalValue;

import java.util.Arrays;
import java.util.List;

/**
 * IsothermCollection is a collection for adding isotherms to and
 * managing previously added isotherms in an image in a similar way
 * as a set. Most notable differences are:
 * * getAll() returns a <b>clone</b>
 */
public class IsothermCollection {
    /**
     * An internal reference used by [contains] and [remove] methods to check
     * whether the given isotherm belongs to the same image
     */
    private ThermalImage mThermalImage;


    /**
     * Adds a new isotherm and sets some values for it.
     * Preset or custom color needs to be set, as well as blending mode.
     *
     * @param isoBuilder Isotherm holder built by {@link Isotherm.Builder} with all required properties set
     * @return The newly added isotherm.
     */
    public Isotherm add(Isotherm.IsothermHolder isoBuilder) {
        // Dispatches on the holder's type to one native add per type and color kind. A null holder
        // throws NullPointerException when type is read.
        switch (isoBuilder.type) {
            case ABOVE:
                // presetColor wins when both colors are set, and customColor is passed only when
                // presetColor is null. build() guarantees at least one of them is non-null. The
                // same rule applies to every case below.
                if (isoBuilder.presetColor != null)
                    return addIsothermAbovePresetColorNative(isoBuilder.cutoff, isoBuilder.presetColor, isoBuilder.blendingMode);
                else
                    return addIsothermAboveCustomColorNative(isoBuilder.cutoff, isoBuilder.customColor, isoBuilder.blendingMode);

            case BELOW:
                if (isoBuilder.presetColor != null)
                    return addIsothermBelowPresetColorNative(isoBuilder.cutoff, isoBuilder.presetColor, isoBuilder.blendingMode);
                else
                    return addIsothermBelowCustomColorNative(isoBuilder.cutoff, isoBuilder.customColor, isoBuilder.blendingMode);

            case INTERVAL:
                if (isoBuilder.presetColor != null)
                    return addIsothermIntervalPresetColorNative(isoBuilder.intervalLow, isoBuilder.intervalHigh, isoBuilder.presetColor, isoBuilder.blendingMode);
                else
                    return addIsothermIntervalCustomColorNative(isoBuilder.intervalLow, isoBuilder.intervalHigh, isoBuilder.customColor, isoBuilder.blendingMode);

            case HUMIDITY:
                if (isoBuilder.presetColor != null)
                    return addIsothermHumidityPresetColorNative(isoBuilder.airHumidity, isoBuilder.airHumidityAlarmLevel, isoBuilder.atmosphericTemperature, isoBuilder.presetColor, isoBuilder.blendingMode);
                else
                    return addIsothermHumidityCustomColorNative(isoBuilder.airHumidity, isoBuilder.airHumidityAlarmLevel, isoBuilder.atmosphericTemperature, isoBuilder.customColor, isoBuilder.blendingMode);

            case INSULATION:
                if (isoBuilder.presetColor != null)
                    return addIsothermInsulationPresetColorNative(isoBuilder.indoorAirTemperature, isoBuilder.outdoorAirTemperature, isoBuilder.insulationFactor, isoBuilder.presetColor, isoBuilder.blendingMode);
                else
                    return addIsothermInsulationCustomColorNative(isoBuilder.indoorAirTemperature, isoBuilder.outdoorAirTemperature, isoBuilder.insulationFactor, isoBuilder.customColor, isoBuilder.blendingMode);

            default:
                // Any type without a case above ends here with a RuntimeException, not the
                // IllegalStateException build() throws.
                throw new RuntimeException("Invalid or unknown isotherm type");
        }
    }

    /**
     * Checks whether THIS collection contains particular isotherm.
     *
     * @param iso the isotherm you want to know whether is in the collection
     * @return true if isotherm exists on this image
     * @throws IllegalArgumentException if provided isotherm belongs to a different image.
     */
    public boolean contains(Isotherm iso) {
        // This is a reference comparison, not equals(): the isotherm must belong to this very
        // image object. A null iso throws NullPointerException here.
        if (mThermalImage != iso.mThermalImage)
            throw new IllegalArgumentException ("Provided isotherm belongs to another image");

        // isoId identifies the isotherm on the native side. The image check above keeps an id from
        // one image from being looked up against another.
        return containsNative(iso.isoId);
    }

    /**
     * Removes all isotherms from the image.
     */
    public native void clear();

    /**
     * Returns the number of isotherms that exist on this image
     *
     * @return number of isotherms
     */
    public native int size();

    /**
     * Returns a clone of list of isotherms currently applied to the image.
     *
     * @return Returns a {@link List} of isotherms.
     */
    public List<Isotherm> getAll() {
        // Each call creates a new list, so changes to it don't affect the image
        return Arrays.asList(getAllNative());
    }




    /**
     * Removes an isotherm from THIS image.
     *
     * @param iso Isotherm to be removed.
     * @throws IllegalArgumentException if provided isotherm belongs to another image.
     */
    public void remove(Isotherm iso) {
        // This is the same ownership check as contains(), done before anything is removed.
        if (mThermalImage != iso.mThermalImage)
            throw new IllegalArgumentException ("Provided isotherm belongs to another image");

        removeNative(iso.isoId);
    }

    //<editor-fold desc="Native methods">
    private native Isotherm addIsothermAbovePresetColorNative(ThermalValue cutoff, PresetColor presetColor, BlendingMode blendingMode);
    private native Isotherm addIsothermAboveCustomColorNative(ThermalValue cutoff, CustomColor customColor, BlendingMode blendingMode);
    private native Isotherm addIsothermBelowPresetColorNative(ThermalValue cutoff, PresetColor presetColor, BlendingMode blendingMode);
    private native Isotherm addIsothermBelowCustomColorNative(ThermalValue cutoff, CustomColor customColor, BlendingMode blendingMode);
    private native Isotherm addIsothermIntervalPresetColorNative(ThermalValue intervalLow, ThermalValue intervalHigh, PresetColor presetColor, BlendingMode blendingMode);
    private native Isotherm addIsothermIntervalCustomColorNative(ThermalValue intervalLow, ThermalValue intervalHigh, CustomColor customColor, BlendingMode blendingMode);
    private native Isotherm addIsothermHumidityPresetColorNative(Float airHumidity, Float airHumidityAlarmLevel, ThermalValue atmosphericTemperature, PresetColor presetColor, BlendingMode blendingMode);
    private native Isotherm addIsothermHumidityCustomColorNative(Float airHumidity, Float airHumidityAlarmLevel, ThermalValue atmosphericTemperature, CustomColor customColor, BlendingMode blendingMode);
    private native Isotherm addIsothermInsulationPresetColorNative(ThermalValue indoorAirTemperature, ThermalValue outdoorAirTemperature, Float insulationFactor, PresetColor presetColor, BlendingMode blendingMode);
    private native Isotherm addIsothermInsulationCustomColorNative(ThermalValue indoorAirTemperature, ThermalValue outdoorAirTemperature, Float insulationFactor, CustomColor customColor, BlendingMode blendingMode);

    /**
     * These are lookups by the native id carried in each Isotherm handle.
     */
    private native boolean containsNative(int isoId);
    /**
     * getAll() wraps this array without copying it, and Arrays.asList returns a view backed by the
     * array.
     */
    private native Isotherm[] getAllNative();
    private native void removeNative(int isoId);
    //</editor-fold>


}
