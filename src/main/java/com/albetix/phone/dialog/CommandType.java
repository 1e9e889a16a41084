package com.albetix.phone.dialog;

/**
 * The kinds of items a viewer can send to a streamer, as the server names them.
 */
public enum CommandType {
    /**
     * The strings are the server's names for each kind; keep them as they are.
     */
    TYPE_TOY("toy"),
    TYPE_COMMAND("command");

    private final String value;

    CommandType(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
