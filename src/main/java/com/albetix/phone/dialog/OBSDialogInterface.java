package com.albetix.phone.dialog;

/**
 * Told when the streamer starts an OBS stream, with its pull URL.
 */
public interface OBSDialogInterface {
    void start(String pullUrl);
}
