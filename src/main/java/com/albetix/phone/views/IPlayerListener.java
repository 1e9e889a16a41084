package com.albetix.phone.views;

/**
 * Told of each of the player's events, with the player's own codes.
 */
public interface IPlayerListener {
    /**
     * Neither value is translated; a listener must know the player's codes.
     */
    void onEventCallback(int event, String msg);
}
