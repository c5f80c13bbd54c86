/*
 * Holds one device's status and identity as plain public fields, with value equality over every
 * field. equals and hashCode read the same nine fields, so equal instances also hash equally. Both
 * call methods on modelName and serialNumber, and hashCode also calls one on meterType, so these
 * need to be set before an instance is compared or hashed.
 */
package com.zentetor.thermalsdk.meterlink.model;

/**
 * Model class which represents device-specific information which is sometimes present in
 * the MeterLink receive messages
 */
public class DeviceInfo {
    public int protocolVersion;
    public MeterType meterType;
    public int channelCount;
    public boolean isBatteryLow;
    public boolean isTriggerPressed;
    public boolean isSecondTriggerPressed;
    public boolean isAutoPowerOff;
    public String modelName;
    public String serialNumber;

    /**
     * Being private, this constructor stops code outside the class from creating instances with
     * new.
     */
    private DeviceInfo() {
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        DeviceInfo that = (DeviceInfo) o;

        if (protocolVersion != that.protocolVersion) return false;
        if (channelCount != that.channelCount) return false;
        if (isBatteryLow != that.isBatteryLow) return false;
        if (isTriggerPressed != that.isTriggerPressed) return false;
        if (isSecondTriggerPressed != that.isSecondTriggerPressed)
            return false;
        if (isAutoPowerOff != that.isAutoPowerOff) return false;
        if (meterType != that.meterType) return false;
        // modelName.equals needs a non-null modelName on this object, while a null modelName on
        // the other object just yields false; serialNumber below behaves the same way.
        if (!modelName.equals(that.modelName)) return false;
        return serialNumber.equals(that.serialNumber);
    }

    @Override
    public int hashCode() {
        // Starts from protocolVersion and folds in each later field with the usual 31 multiplier,
        // in declaration order, so a change in any one field changes the result.
        int result = protocolVersion;
        result = 31 * result + meterType.hashCode();
        result = 31 * result + channelCount;
        result = 31 * result + (isBatteryLow ? 1 : 0);
        result = 31 * result + (isTriggerPressed ? 1 : 0);
        result = 31 * result + (isSecondTriggerPressed ? 1 : 0);
        result = 31 * result + (isAutoPowerOff ? 1 : 0);
        result = 31 * result + modelName.hashCode();
        result = 31 * result + serialNumber.hashCode();
        return result;
    }

    @Override
    public String toString() {
        return "DeviceInfo{" +
                "protocolVersion=" + protocolVersion +
                ", meterType=" + meterType +
                ", channelCount=" + channelCount +
                ", isBatteryLow=" + isBatteryLow +
                ", isTriggerPressed=" + isTriggerPressed +
                ", isSecondTriggerPressed=" + isSecondTriggerPressed +
                ", isAutoPowerOff=" + isAutoPowerOff +
                ", modelName='" + modelName + '\'' +
                ", serialNumber='" + serialNumber + '\'' +
                '}';
    }
}
