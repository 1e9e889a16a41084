/*
 * Holds a live room's streamer id, stream, play address, thumbnail and encryption data. No
 * constructor or setter writes any field, so values come only from reflection-based parsing and
 * cannot change afterwards.
 */
package com.albetix.phone.bean;

/**
 * A live room: its streamer, stream and the address viewers play.
 */
public class LiveBean {
    private String uid;
    private String stream;
    private String pull;
    private String thumb;
    /**
     * Whether the stream is encrypted; encryptedKey goes with this flag.
     */
    private boolean encryption;
    private String encryptedKey;

    public String getUid() {
        return uid;
    }

    public String getStream() {
        return stream;
    }

    public String getPull() {
        return pull;
    }

    public String getThumb() {
        return thumb;
    }

    public boolean isEncryption() {
        return encryption;
    }

    public String getEncryptedKey() {
        return encryptedKey;
    }
}
