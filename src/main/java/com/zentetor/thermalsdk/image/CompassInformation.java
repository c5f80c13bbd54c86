package com.zentetor.thermalsdk.image;

import java.util.Objects;

/***
 * Compass information can be stored in jpeg images.
 * Orientation is described in four dimensions; this class validates
 * and keeps all of its values.
 */
public final class CompassInformation {
    /**
     * Zero defaults satisfy every range below, so an instance from the private constructor is
     * valid.
     */
    private int degrees = 0;
    private int pitch = 0;
    private int roll = 0;
    private int tilt = 0;

    /***
     * @return true if all passed elements are equal
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        // The class is final, so comparing against the literal class works the same as a getClass
        // check.
        if (o == null || o.getClass() != CompassInformation.class) {
            return false;
        }
        CompassInformation that = (CompassInformation) o;
        return degrees == that.degrees &&
                pitch == that.pitch &&
                roll == that.roll &&
                tilt == that.tilt;
    }

    /***
     * Returns degrees' value.
     * @return Compass degrees
     */
    public int getDegrees() {
        return degrees;
    }

    /***
     * Returns pitch's value.
     * @return Compass pitch
     */
    public int getPitch() {
        return pitch;
    }

    /***
     * Returns roll's value.
     * @return Compass roll
     */
    public int getRoll() {
        return roll;
    }

    /***
     * Returns tilt's value.
     * @return Compass tilt
     */
    public int getTilt() {
        return tilt;
    }

    @Override
    public int hashCode() {
        // Hashes the same four fields that equals compares.
        return Objects.hash(degrees, pitch, roll, tilt);
    }

    /**
     * @param degrees the degree from 0 to 359
     */
    public void setDegrees(int degrees) {
        // The upper bound 359 excludes 360, unlike tilt, which accepts 360. These checks must
        // match the constructor's.
        if  (degrees < 0 || degrees > 359) {
            throw new IllegalArgumentException("Incorrect degrees parameter: " + degrees + " - it has to be in range of [0, 359]");
        }
        this.degrees = degrees;
    }

    /**
     * @param pitch the pitch from -90 to 90
     */
    public void setPitch(int pitch) {
        // Throws before assigning, so a rejected pitch leaves the old value unchanged.
        if (pitch < -90 || pitch > 90) {
            throw new IllegalArgumentException("Incorrect pitch parameter: " + pitch + " - it has to be in range of [-90, 90]");
        }
        this.pitch = pitch;
    }

    /**
     * @param roll the roll from -180 to 180
     */
    public void setRoll(int roll) {
        if (roll < -180 || roll > 180) {
            throw new IllegalArgumentException("Incorrect roll parameter: " + roll + " - it has to be in range of [-180, 180]");
        }
        this.roll = roll;
    }

    /**
     * @param tilt the tilt from 0 to 360
     */
    public void setTilt(int tilt) {
        // Tilt is inclusive at both ends, so 0 and 360 both pass.
        if (tilt < 0 || tilt > 360) {
            throw new IllegalArgumentException("Incorrect tilt parameter: " + tilt + " - it has to be in range of [0, 360]");
        }

        this.tilt = tilt;
    }


    @Override
    public String toString() {
        return "CompassInformation{" +
                "degrees=" + degrees +
                ", pitch=" + pitch +
                ", roll=" + roll +
                ", tilt=" + tilt +
                '}';
    }

    /**
     * Private, so outside code must go through the validating constructor.
     */
    private CompassInformation() {
    }

    /***
     * Creates a new instance of the compass information and makes sure that
     * all passed parameters are valid.
     * @param degrees Degrees, range [0, 359]
     * @param pitch Pitch, range [-90, 90]
     * @param roll Roll, range [-180, 180]
     * @param tilt Tilt, range [0, 360]
     */
    public CompassInformation(int degrees, int pitch, int roll, int tilt) {
        // Every check runs before any field is set. The ranges repeat the setters' checks and must
        // stay in sync with them.
        if  (degrees < 0 || degrees > 359) {
            throw new IllegalArgumentException("Incorrect degrees parameter: " + degrees + " - it has to be in range of [0, 359]");
        }
        if  (pitch < -90 || pitch > 90) {
            throw new IllegalArgumentException("Incorrect pitch parameter: " + pitch + " - it has to be in range of [-90, 90]");
        }
        if  (roll < -180 || roll > 180) {
            throw new IllegalArgumentException("Incorrect roll parameter: " + roll + " - it has to be in range of [-180, 180]");
        }
        if  (tilt < 0 || tilt > 360) {
            throw new IllegalArgumentException("Incorrect tilt parameter: " + tilt + " - it has to be in range of [0, 360]");
        }
        this.degrees = degrees;
        this.pitch = pitch;
        this.roll = roll;
        this.tilt = tilt;


    }
}
