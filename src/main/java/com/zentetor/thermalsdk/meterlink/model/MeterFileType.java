package com.zentetor.thermalsdk.meterlink.model;

/**
 * Kinds of files a meter transfers.
 */
public enum MeterFileType {
    LOG
}
