/*
 * Holds one incoming sensor poll: a list of Channel objects plus optional DeviceInfo. The private
 * j-prefixed methods fill it in by channel position. jInitializeChannels has to run first so the
 * list exists at the right size; each other setter then writes one group of fields into the
 * Channel at that position.
 */
package com.zentetor.thermalsdk.meterlink.model;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Model class which represents incoming sensor data; includes channel data and optional device-specific info.
 */
public class SensorPoll {
    public DeviceInfo deviceInfo;
    public List<Channel> channels;
    private static final String TAG = "SensorPoll";

    private SensorPoll() {
    }

    /**
     * Compares pairwise in order with Channel.equals, so the same channels in a different order
     * are unequal; lists of different sizes return false before any element is read.
     */
    private boolean areChannelListsEqual(final List<Channel> a, final List<Channel> b) {
        if (a.size() != b.size()) {
            return false;
        }

        for (int i = 0; i < a.size(); i++ ) {
            if (!a.get(i).equals(b.get(i))) {
                return false;
            }
        }

        return true;
    }

    /**
     * Gives "[A, B]" for two channels and "[]" for none, using each Channel's toString.
     */
    private String channelListToString(final List<Channel> channels) {
        final StringBuilder sb = new StringBuilder();
        sb.append("[");
        for (Channel channel : channels) {
            sb.append(channel);
            sb.append(", ");
        }
        if (!channels.isEmpty()) {
            sb.setLength(sb.length() - 2); // Removes the last ", "
        }
        return sb.toString().concat("]");
    }

    /**
     * Keeps the existing list and its Channel objects when the count matches, so fields not
     * overwritten later keep earlier values; e.g. a list of 3 with channelCount 3 is kept, while a
     * list of 2 is replaced by 3 new Channels.
     */
    private void jInitializeChannels(final int channelCount) {
        if ((channels == null) || (channels.size() != channelCount)) {
            channels = new ArrayList<>();

            for (int i = 0; i < channelCount; i++) {
                channels.add(new Channel());
            }
        }
    }

    /**
     * This setter and the primitive and string setters index the list directly, so channelPos has
     * to lie in 0..size-1.
     */
    private void jSetIntegerTypesChannelData(final int channelPos, final Integer index, final Integer unitPrefix) {
        Channel channel = channels.get(channelPos);
        channel.index = index;
        channel.unitPrefix = unitPrefix;
    }

    private void jSetPrimitiveTypesChannelData(final int channelPos, final double value, final Date timestamp, final int precision, final boolean isDifference, final boolean isValueValid, final boolean isActive) {
        Channel channel = channels.get(channelPos);

        channel.rawValue = value;

        channel.timestamp = timestamp;
        channel.precision = precision;
        channel.isDifference = isDifference;
        channel.isValueValid = isValueValid;
        channel.isActive = isActive;
    }

    private void jSetSensorEnumsData(final int channelPos, final SensorQuantity quantity, final SensorAuxInfo auxInfo, final SensorMeasureInfo measure) {
        // Here an out-of-range channelPos is skipped instead of throwing.
        if (!channels.isEmpty() && channels.size() > channelPos) {
            Channel channel = channels.get(channelPos);

            channel.quantity = quantity;
            channel.auxInfo = auxInfo;
            channel.measure = measure;
        }
    }

    private void jSetStringTypesChannelData(final int channelPos, final String rawQuantity, final String rawUnit) {
        Channel channel = channels.get(channelPos);

        channel.rawQuantity = rawQuantity;
        channel.rawUnit = rawUnit;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        SensorPoll that = (SensorPoll) o;

        if (!areChannelListsEqual(channels, that.channels))
            return false;
        // deviceInfo has to be non-null on this object; a null on the other object makes equals
        // return false.
        return deviceInfo.equals(that.deviceInfo);
    }

    @Override
    public int hashCode() {
        int result = channels.hashCode();
        result = 31 * result + deviceInfo.hashCode();
        return result;
    }

    @Override
    public String toString() {
        return "SensorPoll{" +
                "channels=" + channelListToString(channels) +
                ", deviceInfo=" + deviceInfo +
                '}';
    }
}
