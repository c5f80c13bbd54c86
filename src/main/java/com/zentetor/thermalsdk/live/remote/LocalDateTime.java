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
}
