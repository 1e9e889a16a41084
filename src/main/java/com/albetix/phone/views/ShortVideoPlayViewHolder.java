/*
 * Shows one short video in a feed page. prePlayVideo stores the VideoBean, fills in the title and
 * like label, and loads the video's address into the GSY player. play, pausePlay, resumePlay and
 * release then drive that player. The like button sends a like request for the stored bean. When
 * the reply is good, it updates the bean and the label and posts a LikeChangeEvent on the default
 * EventBus.
 */
package com.albetix.phone.views;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.albetix.phone.R;
import com.albetix.phone.bean.VideoBean;
import com.albetix.phone.event.LikeChangeEvent;
import com.albetix.phone.http.HttpCallback;
import com.albetix.phone.http.HttpUtil;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;

import org.greenrobot.eventbus.EventBus;

import java.util.List;

/**
 * One page of the short-video feed: the video's player, its title and its like.
 */
public class ShortVideoPlayViewHolder extends VideoRoomPlayViewHolder {
    private StandardGSYVideoPlayer mPlayer;
    private TextView mTitle;
    private TextView mLike;
    /**
     * Only prePlayVideo sets this field, and both the like click and cachePlayVideo read it, so
     * prePlayVideo has to run before either of them.
     */
    private VideoBean mBean;

    public ShortVideoPlayViewHolder(Context context, ViewGroup parentView) {
        super(context, parentView);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.view_short_video_page;
    }

    @Override
    public void init() {
        mPlayer = findViewById(R.id.videoPlayer);
        mTitle = findViewById(R.id.tvTitle);
        mLike = findViewById(R.id.btnLike);
        mLike.setOnClickListener(v -> HttpUtil.setVideoLike(mBean.getId(), new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                // A reply with code 0 but an empty info array changes nothing. The new state comes
                // from the is_like field of the first info entry, parsed as JSON.
                if (code == 0 && info.length > 0) {
                    mBean.setIs_like(JSON.parseObject(info[0]).getIntValue("is_like"));
                    showLike();
                    EventBus.getDefault().post(new LikeChangeEvent(mBean));
                }
            }
        }));
    }

    private void showLike() {
        // Only 1 counts as liked; 0 or any other value shows the plain like label.
        mLike.setText(mBean.getIs_like() == 1 ? R.string.video_liked : R.string.video_like);
    }

    @Override
    public void release() {
        mPlayer.release();
    }

    /** Short videos have no episodes. */
    @Override
    public void setEpisodesList(List<VideoBean> list, VideoBean downloaded) {
    }

    @Override
    public void prePlayVideo(VideoBean videoBean, int playPosition, float percent, boolean isShortVideo) {
        mBean = videoBean;
        mTitle.setText(videoBean.getTitle());
        showLike();
        cachePlayVideo();
    }

    @Override
    public void cachePlayVideo() {
        // This only prepares the source, with true asking GSY to cache while playing. Nothing
        // plays until play calls startPlayLogic.
        mPlayer.setUp(mBean.getHref(), true, mBean.getTitle());
    }

    @Override
    public VideoBean getVideoBean() {
        return mBean;
    }

    @Override
    public void play() {
        mPlayer.startPlayLogic();
    }

    @Override
    public void pausePlay() {
        mPlayer.onVideoPause();
    }

    @Override
    public void resumePlay() {
        mPlayer.onVideoResume();
    }
}
