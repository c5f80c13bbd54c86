/*
 * Immutable time value created through of; two instances are equal exactly when their millisecond
 * counts match.
 */
package com.zentetor.thermalsdk.live.remote;

/**
 * A point in time as milliseconds since the epoch.
 */
public final class LocalDateTime {
    public final long epochMillis;

    private LocalDateTime(long epochMillis) {
        this.epochMillis = epochMillis;
    }

    public static LocalDateTime of(long epochMillis) {
        return new LocalDateTime(epochMillis);
    }

    @Override
    public boolean equals(Object o) {
        // instanceof is false for null, so null is never equal.
        return o instanceof LocalDateTime && ((LocalDateTime) o).epochMillis == epochMillis;
    }

    @Override
    public int hashCode() {
        return Long.hashCode(epochMillis);
    }
}
