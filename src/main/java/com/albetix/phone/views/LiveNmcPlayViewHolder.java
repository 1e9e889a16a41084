/*
 * Plays a live stream in a NodePlayer attached to the video container, with a blurred cover image
 * shown on top until the stream shows its first frame. play() records the bean, loads the cover
 * images, builds a fresh player in createNPlayer and starts it in playerVideo, with a crypto key
 * when the bean is encrypted. Each player event goes to onEventCallback, which forwards it to the
 * listener. For event 1104 on audible playback it posts to the main-thread handler, which sets
 * isLoadedScreen and fades the cover unless playback is paused. Explicit pause and resume
 * (mPausedPlay) override the lifecycle-driven page-change pause and resume.
 */
package com.albetix.phone.views;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;

import cn.nodemedia.NodePlayer;

import com.cgn.tata.R;
import com.albetix.phone.AppConfig;
import com.albetix.phone.bean.LiveBean;
import com.albetix.phone.glide.ImgLoader;
import com.albetix.phone.interfaces.LifeCycleAdapter;
import com.albetix.phone.utils.DpUtil;
import com.albetix.phone.utils.L;

public class LiveNmcPlayViewHolder extends LiveRoomPlayViewHolder implements NodePlayer.OnNodePlayerEventListener {
    private static final String TAG = "LiveTxPlayViewHolder";
    private ViewGroup mVideoView;
    private NodePlayer mPlayerCV;
    /**
     * True when playback was started at volume 0; while set, event 1104 leaves the cover in place.
     */
    private boolean isCacheVideo;
    private ImageView mCover;
    private ImageView coverBg;
    private ViewGroup mRoot;
    private View mLoading;
    private LiveBean currentBean;
    /**
     * Set by pausePlay and cleared by resumePlay or play-independent resumePlay; page-change pause
     * and resume do nothing while it is set, so an explicit pause survives the activity pausing
     * and resuming.
     */
    private boolean mPausedPlay;
    private boolean mChangeToLeft;
    private ViewParent lastParent;
    private ViewGroup mSmallContainer;
    private ViewGroup mLeftContainer;
    private ViewGroup mRightContainer;
    private ViewGroup mPkContainer;
    private IPlayerListener playerListener;
    /**
     * Becomes true once the first-frame message is handled and is reset whenever a player is
     * created, stopped or cleared; resumePlay uses it to decide whether the cover can drop at
     * once.
     */
    private boolean isLoadedScreen = false;
    /**
     * Messages are handled on the main looper, so hideCover touches the views on the UI thread
     * whichever thread posts the message.
     */
    Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            isLoadedScreen = true;
            if (!mPausedPlay) {
                hideCover();
            }
        }
    };

    public LiveNmcPlayViewHolder(Context context, ViewGroup parentView) {
        super(context, parentView);
    }

    @Override
    public void init() {
        mRoot = findViewById(R.id.root);
        mSmallContainer = findViewById(R.id.small_container);
        mLeftContainer = findViewById(R.id.left_container);
        mRightContainer = findViewById(R.id.right_container);
        mPkContainer = findViewById(R.id.pk_container);
        mLoading = findViewById(R.id.loading);
        mCover = findViewById(R.id.cover);
        coverBg = findViewById(R.id.coverBg);
        mVideoView = findViewById(R.id.video_view);
        // Resume and pause only toggle the existing player, while destroy tears it down through
        // release.
        mLifeCycleListener = new LifeCycleAdapter() {

            @Override
            public void onResume() {
                resumePageChangePlay();
            }

            @Override
            public void onPause() {
                pausePageChangePlay();
            }

            @Override
            public void onDestroy() {
                release();
            }
        };
    }

    public void onNetStatus(Bundle status) {
    }


    /**
     * The cover is faded to alpha 0 rather than hidden, so it stays VISIBLE; resumePageChangePlay
     * reads alpha to tell whether the cover is still up.
     */
    @Override
    public void hideCover() {
        if (null != mCover)
            mCover.animate().alpha(0).setDuration(10).start();
        if (null != mPlayerCV)
            mPlayerCV.resizeVideoSurface();
    }

    /**
     * With isClose false only the flag is set and the cover is raised, so the player keeps running
     * behind it; with true the stream is stopped and muted.
     */
    @Override
    public void pausePlay(boolean isClose) {
        mPausedPlay = true;
        if (mPlayerCV != null && isClose) {
            try {
                // stop is only called while the player is still attached to a view.
                if (mPlayerCV.getTextureView() != null)
                    mPlayerCV.stop();
            } catch (Exception e) {
            }
            // The stopped stream shows no frame until a new first frame arrives.
            isLoadedScreen = false;
            if (mPlayerCV != null) {
                mPlayerCV.setVolume(0f);
            }
        }
        if (mCover != null) {
            mCover.setAlpha(1f);
            if (mCover.getVisibility() != View.VISIBLE) {
                mCover.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Restarts the stream from currentBean's pull address, unmutes and unpauses. The cover drops
     * immediately only if a first frame was seen since the last reset; after pausePlay(true) it
     * waits for the next 1104 event.
     */
    @Override
    public void resumePlay() {
        mPausedPlay = false;
        if (mPlayerCV != null) {
            try {
                mPlayerCV.start(currentBean.getPull());
            } catch (Exception e) {
            }
            if (mPlayerCV != null) {
                mPlayerCV.setVolume(1f);
            }
            mPlayerCV.pause(false);
        }
        if (isLoadedScreen) hideCover();
    }

    @Override
    public void resumePageChangePlay() {
        if (!mPausedPlay) {
            if (mPlayerCV == null) return;
            try {
                // An opaque cover means no frame has been revealed yet, so the method returns
                // before unpausing or unmuting the player.
                if (mCover.getVisibility() == View.VISIBLE && mCover.getAlpha() > 0) {
                    return;
                }
                mPlayerCV.pause(false);
            } catch (Exception e) {
            }
            mPlayerCV.setVolume(1f);
        }
    }

    /**
     * Pauses and mutes for a page change, but leaves an explicitly paused player alone.
     */
    @Override
    public void pausePageChangePlay() {
        if (!mPausedPlay && mPlayerCV != null) {
            try {
                if (mPlayerCV.getTextureView() != null)
                    mPlayerCV.pause(true);
            } catch (Exception e) {
            }
            mPlayerCV.setVolume(0f);
        }
    }

    @Override
    public void play(LiveBean bean, float volume) {
        // The bean is stored before the empty-address check, so getBean and setVolume still see it
        // when nothing is played; an empty pull address creates no player and leaves the cover as
        // it was.
        currentBean = bean;
        isLoadedScreen = false;
        if (TextUtils.isEmpty(bean.getPull())) {
            return;
        }
        if (mCover != null) {
            ImgLoader.displayBlur(bean.getThumb(), mCover,R.mipmap.image_placehold);
            ImgLoader.displayMediaImg(bean.getThumb(),coverBg);
            mCover.setAlpha(1f);
            if (mCover.getVisibility() != View.VISIBLE) {
                mCover.setVisibility(View.VISIBLE);
            }
        }
        // createNPlayer drops any previous player first, so playerVideo always starts on a freshly
        // attached one.
        createNPlayer(mVideoView);
        playerVideo(volume, bean);
    }

    /**
     * With a player present it reattaches it if needed, then resets volume, listener and key and
     * restarts the same player; with no player, as after stopPlay or release, it falls back to
     * play with the stored bean.
     */
    @Override
    public void setVolume(float volume) {
        if (mPlayerCV != null) {
            if (mPlayerCV.getTextureView() == null) {
                createNPlayer(mVideoView);
            }
            mPlayerCV.setVolume(volume);
            String cryptoKey = "";
            if (currentBean.isEncryption()) {
                if (TextUtils.isEmpty(currentBean.getEncryptedKey())) {
                    // An encrypted bean without its own key gets one from randomWithColumnkey
                    // seeded with the uid, cut to its first 16 characters; a non-numeric uid makes
                    // Integer.parseInt throw, and a shorter result makes substring throw.
                    cryptoKey = AppConfig.getInstance().randomWithColumnkey(4, 4, Integer.parseInt(currentBean.getUid()), null).substring(0, 16);
                } else {
                    cryptoKey = currentBean.getEncryptedKey();
                }
            } else {
                cryptoKey = "";
            }
            mPlayerCV.setOnNodePlayerEventListener(this);
            if (cryptoKey != null && !cryptoKey.isEmpty()) {
                mPlayerCV.setCryptoKey(cryptoKey);
            } else {
                mPlayerCV.setCryptoKey("");
            }
            mPlayerCV.start(currentBean.getPull());
            // Volume 0 starts the stream behind an opaque cover and marks it as cached, so the
            // first-frame event will not reveal it.
            if (volume == 0) {//缓存画面
                isCacheVideo = true;
                if (mCover != null) {
                    mCover.setAlpha(1f);
                    if (mCover.getVisibility() != View.VISIBLE) {
                        mCover.setVisibility(View.VISIBLE);
                    }
                }
            } else {
                isCacheVideo = false;
            }
        } else {
            if (currentBean != null) {
                play(currentBean, volume);
            }
        }
    }

    @Override
    public void setMuteVolume(boolean mute) {
        if (mPlayerCV != null) {
            mPlayerCV.setVolume(mute ? 0f : 1f);
        }
    }

    /**
     * Shares setVolume's key rule but sets the volume before start; the listener is registered
     * before start so events from this start reach onEventCallback.
     */
    private void playerVideo(float volume, LiveBean bean) {
        String cryptoKey = "";
        isLoadedScreen = false;
        if (bean.isEncryption()) {
            if (TextUtils.isEmpty(bean.getEncryptedKey())) {
                cryptoKey = AppConfig.getInstance().randomWithColumnkey(4, 4, Integer.parseInt(bean.getUid()), null).substring(0, 16);
            } else {
                cryptoKey = bean.getEncryptedKey();
            }
        } else {
            cryptoKey = "";
        }
        mPlayerCV.setOnNodePlayerEventListener(this);
        if (cryptoKey != null && !cryptoKey.isEmpty()) {
            mPlayerCV.setCryptoKey(cryptoKey);
        } else {
            mPlayerCV.setCryptoKey(null);
        }
        mPlayerCV.setVolume(volume);
        mPlayerCV.start(bean.getPull());
        if (volume == 0) {//缓存画面
            isCacheVideo = true;
            if (mCover != null) {
                mCover.setAlpha(1f);
                if (mCover.getVisibility() != View.VISIBLE) {
                    mCover.setVisibility(View.VISIBLE);
                }
            }
        } else {
            isCacheVideo = false;
        }
    }

    /**
     * Replaces any existing player: the old one is stopped and detached, the container is emptied
     * of its old surface, and a new player built with the SDK key from AppConfig is attached with
     * hardware acceleration off, buffer time 500 and scale mode 2.
     */
    private void createNPlayer(ViewGroup viewGroup) {
        isLoadedScreen = false;
        if (mPlayerCV != null) {
            // The old stream is stopped before its player is dropped.
            mPlayerCV.stop();
            // detachView is called only when the old player still has a texture view.
            if (mPlayerCV.getTextureView() == null) {
                mPlayerCV = null;
            } else {
                mPlayerCV.detachView();
                mPlayerCV = null;
            }
        }
        viewGroup.removeAllViews();
        mPlayerCV = new NodePlayer(mContext, AppConfig.getInstance().getDecrypt_sdk_key());
        mPlayerCV.attachView(viewGroup);
        mPlayerCV.setHWAccelEnable(false);
        mPlayerCV.setBufferTime(500);
        mPlayerCV.setScaleMode(2);
    }

    /**
     * Clears the player and both cover images, then raises the cover at full alpha so the next
     * play starts covered.
     */
    @Override
    public void stopPlay() {
        mChangeToLeft = false;
        isLoadedScreen = false;
        clearAllPlayer();
        if (mCover != null) {
            mCover.setAlpha(1f);
            if (mCover.getVisibility() != View.VISIBLE) {
                mCover.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Leaves mPlayerCV null, which setVolume treats as a signal to rebuild through play.
     */
    private void clearAllPlayer() {
        if (mPlayerCV != null) {
            if (mPlayerCV.getTextureView() != null) {
                mPlayerCV.stop();
                mPlayerCV.detachView();
            }
            mPlayerCV = null;
        }
        ImgLoader.clearCacheWith(mCover);
        ImgLoader.clearCacheWith(coverBg);
        isLoadedScreen = false;
    }

    @Override
    public void release() {
        clearAllPlayer();
        L.e(TAG, "release------->");
    }

    /**
     * Scales the video from half size back to full around its top-right corner over 500 ms.
     */
    @Override
    public void changeToBig() {
        mChangeToLeft = false;
        if (mVideoView != null) {
            AnimatorSet animatorSet = new AnimatorSet();
            mVideoView.setPivotX(mVideoView.getWidth());
            mVideoView.setPivotY(0);
            animatorSet.playTogether(
                    ObjectAnimator.ofFloat(mVideoView, "scaleX", 0.5f, 1f).setDuration(500),
                    ObjectAnimator.ofFloat(mVideoView, "scaleY", 0.5f, 1f).setDuration(500)
            );
            animatorSet.start();
        }
        if (mLoading != null && mRoot != null) {
            // A view can have only one parent, so the loading indicator is removed from its
            // current one before being added to mRoot centred at 24 dp square.
            ViewParent loadingViewParent = mLoading.getParent();
            if (loadingViewParent != null) {
                ((ViewGroup) loadingViewParent).removeView(mLoading);
            }
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(DpUtil.dp2px(24), DpUtil.dp2px(24));
            layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
            mLoading.setLayoutParams(layoutParams);
            mRoot.addView(mLoading);
        }
        if (mPlayerCV != null)
            mPlayerCV.resizeVideoSurface();
    }

    /**
     * Scales the video to 0.48 around a pivot 8 dp in from the right edge and 82 dp down from the
     * top, so it shrinks toward that corner.
     */
    @Override
    public void changeToSmall() {
        if (mVideoView != null) {
            AnimatorSet animatorSet = new AnimatorSet();
            mVideoView.setPivotX(mVideoView.getWidth() - DpUtil.dp2px(8));
            mVideoView.setPivotY(DpUtil.dp2px(82));
            animatorSet.playTogether(
                    ObjectAnimator.ofFloat(mVideoView, "scaleX", 1f, 0.48f).setDuration(500),
                    ObjectAnimator.ofFloat(mVideoView, "scaleY", 1f, 0.48f).setDuration(500)
            );
            animatorSet.start();
        }
        if (null != mPlayerCV)
            mPlayerCV.resizeVideoSurface();
    }

    /**
     * These delegate straight to the player and expect one to exist: play or setVolume must have
     * run, and stopPlay or release must not have since.
     */
    @Override
    public void setSeek(long time) {
        mPlayerCV.seek(time);
    }

    @Override
    public long getDuration() {
        return mPlayerCV.getDuration();
    }

    @Override
    public long getCurrentPosition() {
        return mPlayerCV.getCurrentPosition();
    }

    @Override
    public void setPlayerListener(IPlayerListener playerListener) {
        this.playerListener = playerListener;
    }

    /**
     * Every event goes to the listener first; event 1104 then posts a message with no delay to the
     * handler unless the stream is a muted cache.
     */
    @Override
    public void onEventCallback(NodePlayer nodePlayer, int event, String msg) {
        if (playerListener != null)
            playerListener.onEventCallback(event, msg);
        if (event == 1104) {
            if (!isCacheVideo) handler.sendEmptyMessageDelayed(0, 0);
        }
    }

    @Override
    public LiveBean getBean() {
        return currentBean;
    }

    @Override
    public void onPlayerPause(boolean isPause) {
        mPlayerCV.pause(isPause);
    }

    //播放器-停止
    @Override
    public void onPlayerStop() {
        mPlayerCV.stop();
    }

    //播放器是否暂停
    @Override
    public boolean isPlayerPause() {
        return mPlayerCV.isPause();
    }

    //播放器获取进度
    @Override
    public long getPlayerBufferPosition() {
        return mPlayerCV.getBufferPosition();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.view_live_play_nmc;
    }

}
