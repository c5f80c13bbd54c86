package com.zentetor.thermalsdk.image;

import java.util.Date;
import java.util.Objects;

/***
 * GpsInformation can be stored in jpeg images.
 * It provides all available parameters that can be set for the GPS information.
 * This class is mostly about storing passed parameters.
 */
public final class GpsInformation {
    /**
     * altitude and dop are floats, and their getters widen to double exactly, so 1.1f reads back
     * as 1.100000023841858.
     */
    private double latitude;
    private double longitude;
    private float altitude;

    private String latitudeRef;
    private String longitudeRef;

    /**
     * altitudeRef, mapDatum and satellites accept any value, null included. equals and hashCode
     * handle null.
     */
    private AltitudeReference altitudeRef;
    private float dop;
    private String mapDatum;
    private String satellites;
    private Date timeStamp;
    /**
     * isValid is set only by the ten-argument constructor; no setter recomputes it.
     */
    private boolean isValid;

    /***
     * Allows to compare this object with the other GPS information object.
     * @return true if all values are equal, otherwise false
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        // The class is final, so the literal class check matches a getClass check.
        if (o == null || o.getClass() != GpsInformation.class) {
            return false;
        }
        GpsInformation that = (GpsInformation) o;
        // Float.compare and Double.compare treat NaN as equal to NaN and 0.0 as different from
        // -0.0, unlike ==.
        return  isValid == that.isValid &&
                Float.compare(that.dop, dop) == 0 &&
                Float.compare(that.altitude, altitude) == 0 &&
                altitudeRef == that.altitudeRef &&
                Double.compare(that.latitude, latitude) == 0 &&
                Double.compare(that.longitude, longitude) == 0 &&
                Objects.equals(timeStamp, that.timeStamp) &&
                Objects.equals(latitudeRef, that.latitudeRef) &&
                Objects.equals(longitudeRef, that.longitudeRef) &&
                Objects.equals(mapDatum, that.mapDatum) &&
                Objects.equals(satellites, that.satellites);
    }

    /***
     * Gets an altitude information.
     * @return altitude value
     */
    public double getAltitude() {
        return altitude;
    }

    /***
     * Gets an altitude reference which is a reference level from which the altitude is measured (such as sea level)
     * @return AltitudeReference enum
     */
    public AltitudeReference getAltitudeRef() {
        return altitudeRef;
    }

    /***
     * Gets Dop information (degree of precision)
     * @return Dop value
     */
    public double getDop() {
        return dop;
    }

    /***
     * Gets Latitude value
     * @return Latitude value
     */
    public double getLatitude() {
        return latitude;
    }

    /***
     * Gets Latitude reference value. Currently indicates a hemisphere
     * @return Latitude reference value
     */
    public String getLatitudeRef() {
        return latitudeRef;
    }

    /***
     * Gets Longitude value
     * @return Longitude value
     */
    public double getLongitude() {
        return longitude;
    }

    /***
     * Gets Longitude reference value. Currently indicates a hemisphere
     * @return Longitude reference value
     */
    public String getLongitudeRef() {
        return longitudeRef;
    }

    /***
     * Gets map datum
     * @return map datum
     */
    public String getMapDatum() {
        return mapDatum;
    }

    /***
     * Gets satellites value
     * @return satellites value
     */
    public String getSatellites() {
        return satellites;
    }

    /***
     * Gets an image timestamp value
     * @return Time stamp value
     */
    public Date getTimeStamp() {
        // Returns the stored Date itself, so mutating it changes equals and hashCode of this
        // object.
        return timeStamp;
    }

    @Override
    public int hashCode() {
        // Covers the same eleven fields as equals. Float and Double hash codes agree with their
        // compare methods.
        return Objects.hash(isValid, dop, altitude, altitudeRef, latitude, latitudeRef, longitude, longitudeRef, mapDatum, satellites, timeStamp);
    }

    /***
     * Allows to check if image holds data that is valid
     * In our limitation it should have non zero latitude and longitude
     * @return true if image has a valid GPS information
     */
    public boolean isValid() {
        // Reflects the coordinates at construction time, not later calls to setLatitude or
        // setLongitude.
        return isValid;
    }

    /***
     * Sets an altitude value
     * @param altitude Altitude value
     */
    public void setAltitude(float altitude) {
        this.altitude = altitude;
    }

    /***
     * Sets an altitude reference which is a reference level from which the altitude is measured (such as sea level)
     * @param altitudeRef Reference altitude value
     */
    public void setAltitudeRef(AltitudeReference altitudeRef) {
        this.altitudeRef = altitudeRef;
    }

    /***
     * Sets a Dop value (degree of precision)
     * @param dop Degree of precision
     */
    public void setDop(float dop) {
        this.dop = dop;
    }

    /***
     * Sets Latitude value
     * @param latitude Latitude value
     */
    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    /***
     * Sets Latitude reference value. Currently indicates a hemisphere
     * @param latitudeRef Latitude reference
     */
    public void setLatitudeRef(String latitudeRef) {
        // An empty string or exactly "N" or "S" passes. "n" is rejected, and null throws
        // NullPointerException from isEmpty.
        if (!latitudeRef.isEmpty() && !"N".equals(latitudeRef) && !"S".equals(latitudeRef)) {
            throw new IllegalArgumentException("Provided LatitudeRef value is incorrect: " + latitudeRef + " - valid values are 'N' for the north latitude, and 'S' for the south latitude.");
        }
        this.latitudeRef = latitudeRef;
    }

    /***
     * Sets Longitude value
     * @param longitude Longitude value
     */
    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    /***
     * Sets Longitude reference value. Currently indicates a hemisphere
     * @param longitudeRef Longitude reference
     */
    public void setLongitudeRef(String longitudeRef) {
        // Same rule as latitudeRef: empty, "E" or "W" pass, and null throws NullPointerException.
        if (!longitudeRef.isEmpty() && !"E".equals(longitudeRef) && !"W".equals(longitudeRef)) {
            throw new IllegalArgumentException("Provided LongitudeRef value is incorrect: " + longitudeRef + " - valid values are 'E' for the east longitude, and 'W' for the west longitude.");
        }
        this.longitudeRef = longitudeRef;
    }

    /***
     * Sets map datum
     * @param mapDatum value
     */
    public void setMapDatum(String mapDatum) {
        this.mapDatum = mapDatum;
    }

    /***
     * Sets satellites value
     * @param satellites value
     */
    public void setSatellites(String satellites) {
        this.satellites = satellites;
    }

    /***
     * Sets image timestamp value
     * @param timeStamp value
     */
    public void setTimeStamp(Date timeStamp) {
        // Stores the caller's Date reference, so later changes to it show through getTimeStamp.
        this.timeStamp = timeStamp;
    }

    @Override
    public String toString() {
        return "GpsInformation{" +
                "isValid=" + isValid +
                ", dop=" + dop +
                ", altitude=" + altitude +
                ", altitudeRef=" + altitudeRef +
                ", latitude=" + latitude +
                ", latitudeRef='" + latitudeRef + '\'' +
                ", longitude=" + longitude +
                ", longitudeRef='" + longitudeRef + '\'' +
                ", mapDatum='" + mapDatum + '\'' +
                ", satellites='" + satellites + '\'' +
                ", timeStamp=" + timeStamp +
                '}';
    }

    /***
     * States the altitude reference which is a reference level from which the altitude is measured (such as sea level)
     */
    public enum AltitudeReference {
        SEA_LEVEL,
        BELOW_SEA_LEVEL
    }

    /**
     * Leaves the strings and timeStamp null and isValid false; only code inside this class can
     * call it.
     */
    private GpsInformation() {
    }

    /***
     * Creates a new instance of the GpsInformation with the given Latitude and Longitude values
     * @param latitude Latitude value
     * @param longitude Longitude value
     */
    public GpsInformation(double latitude, double longitude) {
        // Defaults are altitude 0, empty refs, empty mapDatum and satellites, SEA_LEVEL, dop 0,
        // and Date(0), the epoch.
        this(latitude, longitude, 0, "", "", AltitudeReference.SEA_LEVEL, 0.0f, "", "", new Date(0));
    }

    /***
     * Creates a new instance of GpsInformation with initiated values
     * @param latitude Latitude
     * @param longitude Longitude
     * @param altitude Altitude
     * @param latitudeRef Latitude Reference (one of: N/S)
     * @param longitudeRef Longitude Reference (one of: E/W)
     * @param altitudeRef Altitude reference
     * @param dop Dop (degree of precision)
     * @param mapDatum Map datum
     * @param satellites Satellites
     * @param timeStamp Time stamp in Date format
     */
    public GpsInformation(double latitude, double longitude, float altitude, String latitudeRef, String longitudeRef, AltitudeReference altitudeRef, float dop, String mapDatum, String satellites, Date timeStamp) {
        // Coordinates are assigned before the reference checks; a failed check throws and no
        // instance is returned.
        this.latitude = latitude;
        this.longitude = longitude;
        this.altitude = altitude;

        // Same rule as setLatitudeRef; null refs throw NullPointerException here too.
        if (!latitudeRef.isEmpty() && !"N".equals(latitudeRef) && !"S".equals(latitudeRef)) {
            throw new IllegalArgumentException("Provided LatitudeRef value is incorrect: " + latitudeRef + " - valid values are 'N' for the north latitude, and 'S' for the south latitude.");
        }
        this.latitudeRef = latitudeRef;
        if (!longitudeRef.isEmpty() && !"E".equals(longitudeRef) && !"W".equals(longitudeRef)) {
            throw new IllegalArgumentException("Provided LongitudeRef value is incorrect: " + longitudeRef + " - valid values are 'E' for the east longitude, and 'W' for the west longitude.");
        }
        this.longitudeRef = longitudeRef;
        this.altitudeRef = altitudeRef;
        this.dop = dop;
        this.mapDatum = mapDatum;
        this.satellites = satellites;
        this.timeStamp = timeStamp;
        // Both coordinates must be nonzero. Latitude 0 with longitude 18 stays invalid, and -0.0
        // counts as zero.
        if (latitude != 0 && longitude != 0) {
            isValid = true;
        }
    }
}
