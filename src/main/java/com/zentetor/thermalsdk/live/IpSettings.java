package com.zentetor.thermalsdk.live;

import java.util.Objects;

/**
 * A container class that contains read and write ip settings
 */
@SuppressWarnings("WeakerAccess")
public final class IpSettings implements Cloneable {
    /**
     * Public final fields, so an instance cannot change after construction. Strings are never null
     * when made by Builder, but the public constructor stores its arguments as given.
     */
    public final boolean isDhcpEnabled;
    public final String hostTarget;
    public final String ipAddress;
    public final String defaultGateway;
    public final String subnetMask;
    public final String macAddress;
    public final AdapterInfo adapterInfo;
    public final boolean isValid;


    /**
     * Creates a {@link Builder} for {@link IpSettings}.
     */
    @SuppressWarnings("unused")
    public static final class Builder {

        /**
         * Unset fields keep Java defaults: false for the flags, null for the rest. build() turns
         * null strings into empty ones but passes adapterInfo on as is, so it stays null unless
         * adapterInfo() was called.
         */
        private boolean isDhcpEnabled;
        private String hostTarget;
        private String ipAddress;
        private String defaultGateway;
        private String subnetMask;
        private String macAddress;
        private AdapterInfo adapterInfo;
        private boolean isValid;

        @SuppressWarnings("WeakerAccess")
        public Builder adapterInfo(AdapterInfo adapterInfo) {
            this.adapterInfo = adapterInfo;
            return this;
        }

        /**
         * Builds the {@link IpSettings} after which it is possible to rebuild again with changed settings.
         * Null strings are replaced with empty strings.
         * @return  A {@link IpSettings} based up the {@link Builder#hostTarget(String)}, {@link Builder#ipAddress(String)}, {@link Builder#macAddress(String)}, {@link Builder#defaultGateway(String)}, {@link Builder#subnetMask(String)},
         * {@link Builder#isDhcpEnabled(boolean)}, {@link Builder#adapterInfo(AdapterInfo)}, {@link Builder#isValid(boolean)}
         * */
        public IpSettings build() {
            // Arguments follow the constructor's order, where macAddress comes third, not the
            // field order. All five are Strings, so a swap still compiles and silently mixes
            // values. Each call makes a new instance from the current builder state, so the
            // builder can be changed and built again.
            return new IpSettings(
                    setNullToEmpty(hostTarget),
                    setNullToEmpty(ipAddress),
                    setNullToEmpty(macAddress),
                    setNullToEmpty(defaultGateway),
                    setNullToEmpty(subnetMask),
                    isDhcpEnabled,
                    adapterInfo,
                    isValid);
        }

        /**
         * Builder instance can be reused - it is safe to call this method multiple times to build multiple {@link IpSettings} instances.
         * @param defaultGateway The default gateway
         * @return  This {@link Builder}
         * */
        @SuppressWarnings("WeakerAccess")
        public Builder defaultGateway(String defaultGateway) {
            this.defaultGateway = defaultGateway;
            return this;
        }

        /**
         * Builder instance can be reused - it is safe to call this method multiple times to build multiple {@link IpSettings} instances.
         * @param hostTarget The host target
         * @return  This {@link Builder}
         * */
        @SuppressWarnings("WeakerAccess")
        public Builder hostTarget(String hostTarget) {
            this.hostTarget = hostTarget;
            return this;
        }

        /**
         * Builder instance can be reused - it is safe to call this method multiple times to build multiple {@link IpSettings} instances.
         * @param ipAddress The ip address
         * @return  This {@link Builder}
         * */
        @SuppressWarnings("WeakerAccess")
        public Builder ipAddress(String ipAddress) {
            this.ipAddress = ipAddress;
            return this;
        }

        /**
         * Builder instance can be reused - it is safe to call this method multiple times to build multiple {@link IpSettings} instances.
         * @param isDhcpEnabled Whether DHCP is enabled
         * @return  This {@link Builder}
         * */
        @SuppressWarnings("WeakerAccess")
        public Builder isDhcpEnabled(boolean isDhcpEnabled) {
            this.isDhcpEnabled = isDhcpEnabled;
            return this;
        }

        /**
         * Builder instance can be reused - it is safe to call this method multiple times to build multiple {@link IpSettings} instances.
         * @param isValid Whether the settings are valid
         * @return  This {@link Builder}
         * */
        @SuppressWarnings("WeakerAccess")
        public Builder isValid(boolean isValid) {
            this.isValid = isValid;
            return this;
        }
        /**
         * Builder instance can be reused - it is safe to call this method multiple times to build multiple {@link IpSettings} instances.
         * @param macAddress The MAC address
         * @return  This {@link Builder}
         * */
        @SuppressWarnings("WeakerAccess")
        public Builder macAddress(String macAddress) {
            this.macAddress = macAddress;
            return this;
        }

        /**
         * Builder instance can be reused - it is safe to call this method multiple times to build multiple {@link IpSettings} instances.
         * @param subnetMask The subnet mask
         * @return  This {@link Builder}
         * */
        @SuppressWarnings("WeakerAccess")
        public Builder subnetMask(String subnetMask) {
            this.subnetMask = subnetMask;
            return this;
        }
    }
    /**
     * Maps null to "" and returns any other string unchanged, an empty one included.
     */
    private static String setNullToEmpty(String str)
    {
        if ( str == null )
            return "";
        return str;
    }

    // == Auxiliary methods' overrides ==============================================================================================//

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        // The class is final, so comparing getClass() gives the same result as instanceof here.
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }
        IpSettings that = (IpSettings) obj;
        // Compares the same eight fields hashCode hashes; a new field must be added to both, and
        // to toString. Objects.equals accepts nulls, which the public constructor may store.
        return isDhcpEnabled == that.isDhcpEnabled &&
                isValid == that.isValid &&
                Objects.equals(hostTarget, that.hostTarget) &&
                Objects.equals(ipAddress, that.ipAddress) &&
                Objects.equals(macAddress, that.macAddress) &&
                Objects.equals(defaultGateway, that.defaultGateway) &&
                Objects.equals(subnetMask, that.subnetMask) &&
                Objects.equals(adapterInfo,that.adapterInfo);
    }

    @Override
    public int hashCode() {
        // Must hash exactly the fields equals compares, so equal instances share a hash code.
        return Objects.hash(hostTarget,
                ipAddress,
                macAddress,
                defaultGateway,
                subnetMask,
                isDhcpEnabled,
                adapterInfo,
                isValid);
    }

    @Override
    public String toString() {
        return "IpSettings{" +
                "hostTarget='" + hostTarget + '\'' +
                ", ipAddress='" + ipAddress + '\'' +
                ", macAddress='" + macAddress + '\'' +
                ", defaultGateway='" + defaultGateway + '\'' +
                ", subnetMask='" + subnetMask + '\'' +
                ", isDhcpEnabled=" + isDhcpEnabled +
                ", adapterInfo=" + adapterInfo +
                ", isValid=" + isValid +
                '}';
    }


    // == Constructors ==============================================================================================================//

    public IpSettings(String hostTarget,
                      String ipAddress,
                      String macAddress,
                      String defaultGateway,
                      String subnetMask,
                      boolean isDhcpEnabled,
                      AdapterInfo adapterInfo,
                      boolean isValid
    ) {

        this.hostTarget = hostTarget;
        this.ipAddress = ipAddress;
        this.macAddress = macAddress;
        this.defaultGateway = defaultGateway;
        this.subnetMask = subnetMask;
        this.isDhcpEnabled = isDhcpEnabled;
        this.adapterInfo = adapterInfo;
        this.isValid = isValid;
    }

    /**
     * Defaults are empty strings, both flags false and a new AdapterInfo, unlike Builder, which
     * leaves adapterInfo null when it is not set.
     */
    public IpSettings() {

        this.hostTarget ="";
        this.ipAddress = "";
        this.macAddress = "";
        this.defaultGateway ="";
        this.subnetMask = "";
        this.isDhcpEnabled = false;
        this.adapterInfo = new AdapterInfo();
        this.isValid = false;
    }
}
