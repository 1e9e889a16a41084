/*
 * Declares the abstract player view that a video room uses. Subclasses take an episode list with
 * the downloaded video, prepare a video at a given position and percent, flagged as short video or
 * not, and then handle play, pause, resume, caching and release, while reporting the current
 * VideoBean.
 */
package com.albetix.phone.views;

import android.content.Context;
import android.view.ViewGroup;

import com.albetix.phone.bean.VideoBean;

import java.util.List;

public abstract class VideoRoomPlayViewHolder extends AbsViewHolder {


    public VideoRoomPlayViewHolder(Context context, ViewGroup parentView) {
        super(context, parentView);
    }

    public VideoRoomPlayViewHolder(Context context, ViewGroup parentView, Object... args) {
        super(context, parentView, args);
    }

    public abstract void release();


    public abstract void setEpisodesList(List<VideoBean> list, VideoBean downloaded);

    public abstract void prePlayVideo(VideoBean videoBean, int playPosition, float percent, boolean isShortVideo);

    public abstract void cachePlayVideo();

    public abstract VideoBean getVideoBean();


    public abstract void play();


    public abstract void pausePlay();

    public abstract void resumePlay();

}
