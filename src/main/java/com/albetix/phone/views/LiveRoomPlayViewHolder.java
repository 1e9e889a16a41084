/*
 * Declares what a live-room player must do and implements none of it. That covers starting a
 * LiveBean's stream at a volume, pausing or stopping it, seeking, reporting position, duration and
 * buffer, switching between a big and a small layout, and reporting events to an IPlayerListener.
 */
package com.albetix.phone.views;

import android.content.Context;
import android.view.ViewGroup;

import com.albetix.phone.bean.LiveBean;

/**
 * The player of a live room.
 */
public abstract class LiveRoomPlayViewHolder extends AbsViewHolder {

    public LiveRoomPlayViewHolder(Context context, ViewGroup parentView) {
        // No arguments are passed, so processArguments receives an empty array, and the layout is
        // inflated before any subclass constructor body runs.
        super(context, parentView);
    }

    public abstract void hideCover();

    /** isClose stops the stream; otherwise only the cover is raised over it. */
    public abstract void pausePlay(boolean isClose);

    public abstract void resumePlay();

    public abstract void resumePageChangePlay();

    public abstract void pausePageChangePlay();

    /** Volume 0 preloads the stream under its cover. */
    public abstract void play(LiveBean bean, float volume);

    public abstract void setVolume(float volume);

    public abstract void setMuteVolume(boolean mute);

    public abstract void stopPlay();

    public abstract void release();

    public abstract void changeToBig();

    public abstract void changeToSmall();

    public abstract void setSeek(long time);

    public abstract long getDuration();

    public abstract long getCurrentPosition();

    public abstract void setPlayerListener(IPlayerListener playerListener);

    public abstract LiveBean getBean();

    public abstract void onPlayerPause(boolean isPause);

    public abstract void onPlayerStop();

    public abstract boolean isPlayerPause();

    public abstract long getPlayerBufferPosition();
}
