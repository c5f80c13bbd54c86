/*
 * Holds a fixed record of a camera's identity, firmware details and image size in eleven string
 * fields and two int fields. Instances come from the thirteen-argument constructor, the
 * no-argument constructor, or the nested Builder, whose setters store a value and return the same
 * builder for chaining. Only build() enforces a rule: name must have been set, or it throws
 * IllegalStateException. Any other string may stay null, and width and height default to 0. The
 * constructors store their arguments without checks, so calling them directly can leave any field,
 * name included, null. equals, hashCode and toString all cover the same thirteen fields.
 */
package com.zentetor.thermalsdk.live;

/**
 * Wrapper class for camera information
 */
public final class CameraInformation implements Cloneable
{
    /**
     * Builder for CameraInformation
     */
    public static class Builder {
        /**
         * Unset string fields stay null and are passed to the instance as null.
         */
        private String name;
        private String displayName;
        private String description;
        private String serialNumber;
        private String osImageKitName;
        private String swCombinationVersion;
        private String confKitName;
        private String article;
        private String date;
        private String firmwareRevision;
        private String hwType;
        /**
         * width and height stay 0 when never set, and their setters accept any int, including
         * negative values.
         */
        private int width;
        private int height;

        public Builder article(String article) {
            this.article = article;
            return this;
        }

        /**
         * Only name is checked. new Builder().width(640).build() throws with the message "name
         * object is not allowed to be null", while name("") passes because only null is rejected.
         * Each successful call returns a new instance, so the builder can be reused.
         */
        public CameraInformation build()
        {
            throwIfNull("name", name);
            // The arguments must follow the constructor's parameter order, with width and height
            // between date and firmwareRevision. Most of them are Strings, so swapping two of
            // those would still compile and would put values into the wrong fields.
            return new CameraInformation(name, displayName, description, serialNumber, osImageKitName, swCombinationVersion, confKitName, article, date, width, height, firmwareRevision, hwType);
        }

        public Builder confKitName(String confKitName) {
            this.confKitName = confKitName;
            return this;
        }

        public Builder date(String date) {
            this.date = date;
            return this;
        }

        public Builder description(String description) {
            this.description = description;
            return this;
        }

        public Builder displayName(String displayName) {
            this.displayName = displayName;
            return this;
        }

        public Builder firmwareRevision(String firmwareRevision) {
            this.firmwareRevision = firmwareRevision;
            return this;
        }

        public Builder height(int height) {
            this.height = height;
            return this;
        }

        public Builder hwType(String hwType) {
            this.hwType = hwType;
            return this;
        }

        public Builder name(String name) {
            this.name = name;
            return this;
        }

        public Builder osImageKitName(String osImageKitName) {
            this.osImageKitName = osImageKitName;
            return this;
        }

        public Builder serialNumber(String serialNumber) {
            this.serialNumber = serialNumber;
            return this;
        }

        public Builder swCombinationVersion(String swCombinationVersion) {
            this.swCombinationVersion = swCombinationVersion;
            return this;
        }

        public Builder width(int width) {
            this.width = width;
            return this;
        }
    }

    /**
     * The name of the camera
     */
    public final String name;

    /**
     * Display name for the camera
     */
    public final String displayName;

    /**
     * Name and date of the firmware
     */
    public final String description;

    /**
     * The serial number for the camera
     */
    public final String serialNumber;

    /**
     * Kit name of the OS
     */
    public final String osImageKitName;

    /**
     * Camera software version
     */
    public final String swCombinationVersion;

    /**
     * Name of the configuration kit name
     */
    public final String confKitName;

    /**
     * Article number for the camera
     */
    public final String article;

    /**
     * Date for when the firmware was created
     */
    public final String date;

    /**
     * Image width
     */
    public final int width;

    /**
     * Image height
     */
    public final int height;

    /**
     * Firmware revision number
     */
    public final String firmwareRevision;

    /**
     * Hardware type
     */
    public final String hwType;

    /**
     * The name parameter only labels the exception message; the value being tested is object.
     */
    private static void throwIfNull(final String name, final Object object)
    {
        if(null == object)
        {
            throw new IllegalStateException(name + " object is not allowed to be null");
        }
    }

    /**
     * Leaves every string null, name included, and both dimensions 0. This state cannot be reached
     * through the Builder, which rejects a null name.
     */
    public CameraInformation()
    {
        this.name = null;
        this.displayName = null;
        this.description = null;
        this.serialNumber = null;
        this.osImageKitName = null;
        this.swCombinationVersion = null;
        this.confKitName = null;
        this.article = null;
        this.date = null;
        this.width = 0;
        this.height = 0;
        this.firmwareRevision = null;
        this.hwType = null;
    }

    /**
     * Stores each argument as given, without null or range checks.
     */
    public CameraInformation(final String name, final String displayName, final String description, final String serialNumber, final String osImageKitName, final String swCombinationVersion, final String confKitName, final String article, final String date, final int width, final int height, final String firmwareRevision, final String hwType)
    {
        this.name = name;
        this.displayName = displayName;
        this.description = description;
        this.serialNumber = serialNumber;
        this.osImageKitName = osImageKitName;
        this.swCombinationVersion = swCombinationVersion;
        this.confKitName = confKitName;
        this.article = article;
        this.date = date;
        this.width = width;
        this.height = height;
        this.firmwareRevision = firmwareRevision;
        this.hwType = hwType;
    }

    @Override
    public boolean equals(Object o)
    {
        if (this == o)
        { return true; }
        if (o == null || getClass() != o.getClass())
        { return false; }
        final CameraInformation that = (CameraInformation)o;
        // The ints are compared before the strings. Objects.equals treats two nulls as equal, so
        // two instances made with the no-argument constructor are equal to each other.
        return width == that.width &&
                height == that.height &&
                java.util.Objects.equals(name, that.name) &&
                java.util.Objects.equals(displayName, that.displayName) &&
                java.util.Objects.equals(description, that.description) &&
                java.util.Objects.equals(serialNumber, that.serialNumber) &&
                java.util.Objects.equals(osImageKitName, that.osImageKitName) &&
                java.util.Objects.equals(swCombinationVersion, that.swCombinationVersion) &&
                java.util.Objects.equals(confKitName, that.confKitName) &&
                java.util.Objects.equals(article, that.article) &&
                java.util.Objects.equals(date, that.date) &&
                java.util.Objects.equals(firmwareRevision, that.firmwareRevision) &&
                java.util.Objects.equals(hwType, that.hwType);
    }

    @Override
    public int hashCode()
    {
        // Objects.hash accepts null elements, so an all-null instance hashes without error. It
        // uses the same thirteen fields as equals, which keeps equal objects at equal hash codes.
        return java.util.Objects.hash(name, displayName, description, serialNumber, osImageKitName, swCombinationVersion, confKitName, article, date, width, height, firmwareRevision, hwType);
    }

    @Override
    public String toString()
    {
        // Null fields print as the text null. Most string values appear in single quotes, but
        // firmwareRevision and hwType print unquoted. The labels for two fields appear as
        // "oSImagekitName" and "sWCombinationVersion", so any code reading this output must match
        // those exact spellings.
        return "CameraInformation{" +
                "name='" + name + '\'' +
                ", displayName='" + displayName + '\'' +
                ", description='" + description + '\'' +
                ", serialNumber='" + serialNumber + '\'' +
                ", oSImagekitName='" + osImageKitName + '\'' +
                ", sWCombinationVersion='" + swCombinationVersion + '\'' +
                ", confKitName='" + confKitName + '\'' +
                ", article='" + article + '\'' +
                ", date='" + date + '\'' +
                ", width=" + width +
                ", height=" + height +
                ", firmwareRevision=" + firmwareRevision +
                ", hwType=" + hwType +
                '}';
    }
}
