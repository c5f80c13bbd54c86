/*
 * Holds a fixed description of one host network adapter: its name, a wireless flag, and MAC, IP
 * and mask strings. Instances come from the five-argument constructor or from the nested Builder,
 * whose setters store a value and return the same builder for chaining until build() passes
 * everything on. Both paths turn null strings into empty strings, so the public string fields are
 * never null after construction. The no-argument constructor gives empty strings and false.
 */
package com.zentetor.thermalsdk.live;

/**
 * Wrapper class for providing information about the Network details of the host system
 */
public final class AdapterInfo implements Cloneable {



    public static final class Builder
    {
        private String name;
        private boolean isWireless;
        private String macAddress;
        private String ipAddress;
        private String mask;

        public AdapterInfo build()
        {
            // Each call makes a new instance from the builder's current values, so one builder can
            // produce several objects; a builder given only name("lan2") yields macAddress,
            // ipAddress and mask as "".
            return new AdapterInfo(setNullToEmpty(name), isWireless, setNullToEmpty(macAddress), setNullToEmpty(ipAddress), setNullToEmpty(mask));
        }

        public Builder ipAddress(final String ipAddress)
        {
            this.ipAddress = ipAddress;
            return this;
        }

        public Builder isWireless(final boolean isWireless)
        {
            this.isWireless = isWireless;
            return this;
        }

        public Builder macAddress(final String macAddress)
        {
            this.macAddress = macAddress;
            return this;
        }

        public Builder mask(final String mask)
        {
            this.mask = mask;
            return this;
        }

        public Builder name(final String name)
        {
            this.name = name;
            return this;
        }
    }

    /**
     * Interface name typically of the type 'lan2'
     */
    public final String name;

    /**
     * Are we using wireless or not
     */
    public final boolean isWireless;

    /**
     * Mac-address. Ethernet Hardware address. I.e. '00:00:00:00:00:00'
     */
    public final String macAddress;

    /**
     * IP-address for IP4 currently. Format 192.168.1.34 for example
     */
    public final String ipAddress;

    /**
     * Subnet mask
     */
    public final String mask;

    public AdapterInfo()
    {
        this.name = "";
        this.isWireless = false;
        this.macAddress = "";
        this.ipAddress = "";
        this.mask = "";
    }

    /**
     * Returns "" for null and any other string unchanged, including "" itself.
     */
    private static String setNullToEmpty(String object)
    {
        return object == null ? "" : object;
    }

    /**
     * The hardwareAddress argument is stored in the macAddress field.
     */
    public AdapterInfo(final String name, boolean isWireless, final String hardwareAddress, final String ipAddress, final String mask)
    {
        this.name = setNullToEmpty(name);
        this.isWireless = isWireless;
        this.macAddress = setNullToEmpty(hardwareAddress);
        this.ipAddress = setNullToEmpty(ipAddress);
        this.mask = setNullToEmpty(mask);
    }

    @Override
    public boolean equals(Object o)
    {
        if (this == o)
        { return true; }
        if (null == o || getClass() != o.getClass())
        { return false; }
        final AdapterInfo that = (AdapterInfo)o;
        // The boolean is compared first as the cheapest check. Nulls were mapped to "" on
        // construction, so an instance built with a null name equals one built with "" for the
        // same other values.
        return isWireless == that.isWireless &&
                java.util.Objects.equals(name, that.name) &&
                java.util.Objects.equals(macAddress, that.macAddress) &&
                java.util.Objects.equals(ipAddress, that.ipAddress) &&
                java.util.Objects.equals(mask, that.mask);
    }

    @Override
    public int hashCode()
    {
        // Hashes exactly the five fields that equals compares, so equal instances always share a
        // hash code.
        return java.util.Objects.hash(name, isWireless, macAddress, ipAddress, mask);
    }

    @Override
    public String toString()
    {
        return "AdapterInfo{" +
                "name='" + name + '\'' +
                ", isWireless=" + isWireless +
                ", macAddress='" + macAddress + '\'' +
                ", ipAddress='" + ipAddress + '\'' +
                ", mask='" + mask + '\'' +
                '}';
    }
}
