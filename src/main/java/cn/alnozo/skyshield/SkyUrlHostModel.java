/*
 * Holds the four settings of one generated source host, fixed at construction and only read back:
 * the https and encryption flags, the top-level name, and whether the current day or hour feeds
 * the host.
 */
package cn.alnozo.skyshield;

/**
 * A source host generated from the current day or hour, under the top-level name given.
 */
public class SkyUrlHostModel {
    /**
     * SkyDay or SkyHour picks which part of the current time the host is generated from.
     */
    public enum SkyTypeForTime { SkyDay, SkyHour }

    private final boolean https;
    private final boolean encryption;
    private final String name;
    private final SkyTypeForTime value;

    public SkyUrlHostModel(boolean https, boolean encryption, String name, SkyTypeForTime value) {
        this.https = https;
        this.encryption = encryption;
        this.name = name;
        this.value = value;
    }

    public boolean isHttps() {
        return https;
    }

    public boolean isEncryption() {
        return encryption;
    }

    public String getName() {
        return name;
    }

    public SkyTypeForTime getValue() {
        return value;
    }
}
