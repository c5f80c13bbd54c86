/*
 * Maps integrated-camera error enum values to shared ErrorCode objects and back to readable
 * messages through one lazily created category instance.
 */
package com.zentetor.thermalsdk.androidsdk.live.connectivity.integrated;

import com.zentetor.thermalsdk.ErrorCategory;
import com.zentetor.thermalsdk.ErrorCode;

final class IntegratedCameraErrorCategory extends ErrorCategory
{
    private static IntegratedCameraErrorCategory singletonInstance = null;

    public enum Errc
    {
        OK,
        CANT_ACCESS_VISUAL_CAMERA
    }

    public static ErrorCode createErrorCode(Errc error)
    {
        // The enum ordinal is the stored error value, so reordering Errc constants changes the
        // meaning of codes already created.
        return getInstance().createErrorCode(error.ordinal());
    }

    private IntegratedCameraErrorCategory()
    {

    }

    private static IntegratedCameraErrorCategory getInstance()
    {
        if (singletonInstance == null)
        {
            singletonInstance = new IntegratedCameraErrorCategory();
        }

        return singletonInstance;
    }

    @Override
    public String getMessage(int errorValue)
    {
        // Reverses the ordinal mapping, for example 1 gives CANT_ACCESS_VISUAL_CAMERA; a value
        // outside the enum range throws ArrayIndexOutOfBoundsException before any message lookup.
        return getMessage(Errc.values()[errorValue]);
    }

    private String getMessage(Errc error)
    {
        switch (error)
        {
            case OK:
                return "";
            case CANT_ACCESS_VISUAL_CAMERA:
                return "Unable to access visual camera.";
            default:
                break;
        }

        return "Unknown error";
    }
}
