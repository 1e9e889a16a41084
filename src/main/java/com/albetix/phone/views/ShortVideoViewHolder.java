/*
 * Shows one tab of short videos as a vertical pager that settles on one item at a time, and keeps
 * its list filled from the server. The tab's tag type decides which of three feeds is requested.
 * dealData appends each page and drops duplicates. Reaching the bottom loads the next page, and
 * pulling down reloads the first. The isUploading flag keeps loads from overlapping; each callback
 * clears it, and so does a 5-second fallback. For the hot tab, a MainVideoEvent can put
 * recommended videos at the top and rebuild the adapter on the requested video. Playback follows
 * page selection while the holder is shown, and a delayed handler message clears the adapter's
 * cache unless playback starts first.
 */
package com.albetix.phone.views;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.kongzue.dialogx.dialogs.WaitDialog;
import com.scwang.smart.refresh.header.ClassicsHeader;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.constant.SpinnerStyle;
import com.albetix.phone.AppConfig;
import com.albetix.phone.R;
import com.albetix.phone.activity.AbsActivity;
import com.albetix.phone.adapter.ShortVideoRoomScrollAdapter;
import com.albetix.phone.bean.MainVideoEvent;
import com.albetix.phone.bean.TopNavTab;
import com.albetix.phone.bean.VideoBean;
import com.albetix.phone.bean.VideoMainRecommendBean;
import com.albetix.phone.custom.ViewPagerIndicator;
import com.albetix.phone.http.HttpCallback;
import com.albetix.phone.http.HttpUtil;
import com.albetix.phone.utils.ListUtils;
import com.albetix.phone.utils.ShortVideoStorge;
import com.albetix.phone.utils.WordUtil;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ShortVideoViewHolder extends AbsMainChildViewHolder{

    private String TAG = "ShortVideoViewHolder";
    public RecyclerView rvList;
    public ShortVideoRoomScrollAdapter mRoomScrollAdapter;
    private TopNavTab tab;
    public SmartRefreshLayout refreshLayout;
    public  List<VideoBean> listVideo;
    private int mPage = 1;
    /**
     * Static, so it is shared by every instance. The layout manager returns it from
     * canScrollVertically, so setting it false stops vertical scrolling in all these lists at
     * once.
     */
    public static boolean scorllable = true;
    /**
     * Set on each scroll from the sign of dy: a negative dy, moving toward earlier items, makes it
     * true.
     */
    private boolean mIsReverseScroll = false;

    private String mKey;
    private TextView tvEmpty;
    /**
     * Index of the page last reported as selected. The first listener ignores a repeat of this
     * index, so setting it to -1 lets the next selection play.
     */
    private int mPosition;

    private boolean isFirstShowVideo ;
    private ViewPagerIndicator mIndicator;
    private ConstraintLayout layout_2;
    /**
     * Main-thread handler that only clears the adapter's cache. dealData sends message 0 with a
     * 5000 ms delay and playVideo removes every pending message, so the clear happens only if
     * nothing plays within five seconds of a load.
     */
    private Handler clearCacheHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);

            clearCache();
        }

    };

    /**
     * processArguments below reads these back by index: args[0] as the tab, args[1] as the key and
     * args[3] as the indicator.
     */
    public ShortVideoViewHolder(Context context, ViewGroup parentView, TopNavTab tab, String mKey, int position , ViewPagerIndicator indicator) {
        super(context, parentView, tab, mKey, position,indicator);
    }


    @Override
    public void processArguments(Object... args) {
        // The casts depend on that fixed order; an argument of the wrong type throws
        // ClassCastException here.
        this.tab = (TopNavTab) args[0];
        this.mKey = (String) args[1];
        Object indicator = args[3];
        if (indicator != null) {
            mIndicator = (ViewPagerIndicator) indicator;
        }
        // args[2] is the tab's index; mPosition is the page in view, none yet.
        mPosition = -1;
        super.processArguments(args);

    }

    @Override
    public int getLayoutId() {
        return R.layout.view_short_video_play;
    }

    /**
     * Set true by onRefresh, setShowed and loadDatas(true), and reset by loadData. Only the hot
     * feed's success callback reads it, to decide whether to play after the load.
     */
    public boolean isAutoPlay = false;

    @Override
    public void init() {
        super.init();


        // The check prevents a second registration if init runs again; removeFromParent
        // unregisters.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        mPage = 1;
        ((AbsActivity) mContext).addLifeCycleListener(getLifeCycleListener());
        rvList = findViewById(R.id.rvList);
        tvEmpty = findViewById(R.id.tvEmpty);

        layout_2 = findViewById(R.id.layout);

        // Only the like and follow tabs get their own empty text; other tag types keep the text
        // from the layout.
        switch (tab.getTag_type()) {

            case "shortVideo_like":
                tvEmpty.setText(WordUtil.getString(R.string.like_empty));
                break;
            case "shortVideo_follow":
                tvEmpty.setText(WordUtil.getString(R.string.follow_empty));
                break;
        }
        // Must come after the findViewById calls above, since it configures rvList.
        createRecycleViewPage();
        setLifecycleOwner();
    }


    /**
     * Builds the pager: a vertical LinearLayoutManager gated by scorllable, a PagerSnapHelper so a
     * fling stops on one whole item, an adapter over listVideo, paging on scroll, and the
     * pull-down header.
     */
    public void createRecycleViewPage() {
        rvList.setHasFixedSize(true);
        LinearLayoutManager layoutManage = new LinearLayoutManager(mContext, RecyclerView.VERTICAL, false) {
            @Override
            public boolean canScrollVertically() {
                return scorllable;
            }
        };
        rvList.setLayoutManager(layoutManage);
        listVideo = new ArrayList<>();
        // When storage holds a list for mKey, that returned list replaces the empty one.
        if(ShortVideoStorge.getInstance().get(mKey)!=null){
            listVideo =  ShortVideoStorge.getInstance().get(mKey);
        }
        PagerSnapHelper mPagerSnapHelper = new PagerSnapHelper();
        mPagerSnapHelper.attachToRecyclerView(rvList);

        // The adapter is given listVideo itself, so dealData changes it in place and only needs
        // notifyDataSetChanged.
        mRoomScrollAdapter = new ShortVideoRoomScrollAdapter(mContext,rvList,listVideo,0,1);
        isFirstShowVideo = true;


        mRoomScrollAdapter.setActionListener(new ShortVideoRoomScrollAdapter.ActionListener() {
            @Override
            public void onPageSelected(VideoBean bean, ViewGroup viewGroup, boolean isReverse, int mPosition, VideoRoomPlayViewHolder videoRoomPlayViewHolder) {
                // Selecting the page already held returns early, so its video is not started
                // again.
                if(ShortVideoViewHolder.this.mPosition==mPosition){
                    return;
                }
                ShortVideoViewHolder.this.mPosition = mPosition;

                // mShowed comes from the superclass. While the tab is hidden, the index is stored
                // but nothing plays.
                if(mShowed){
                    playVideo();
                }
            }

            @Override
            public void onPageOutWindow(String s) {

            }

        });
        rvList.setAdapter(mRoomScrollAdapter);

        rvList.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                // At the bottom the next page loads, once: while one is on its way, further
                // scroll events wait for it.
                if (!recyclerView.canScrollVertically(1) && !isUploading)  {
                    mPage++;
                    loadData();
                }
                mIsReverseScroll = dy < 0;
            }


        });
        refreshLayout = findViewById(R.id.refreshLayout);
        ClassicsHeader header = findViewById(R.id.header);
        //设置下拉刷新下拉/下拉的样式 Scale = 缩放；Translate = 平移
        header.setSpinnerStyle(SpinnerStyle.Translate);
        refreshLayout.setHeaderInsetStart(150.0f);
        refreshLayout.setHeaderHeightPx(50);
        // Pull-down starts again at page 1, so dealData replaces the list. Unlike onRefresh, it
        // does not check isUploading, and loadData turns auto-play off.
        refreshLayout.setOnRefreshListener((@NonNull RefreshLayout refreshlayout) -> {
            mPage = 1;
            loadData();
        });
    }


    /**
     * Parses each JSON string into a VideoBean and appends the new ones to listVideo, comparing
     * them with VideoBean's equals and hashCode. Example: on page 2 the list holds A,B and info
     * gives B,C,C; newVideos is just C, and the list becomes A,B,C.
     */
    private void dealData(String[] info) {

        // True when the list already held items before this load; it decides below whether to
        // reset to the first page.
        boolean hadVideos = listVideo.size() > 0;
        tvEmpty.setVisibility(View.GONE);
        // A first-page load replaces the list.
        if (mPage == 1) {
            listVideo.clear();
            // Every old item is dropped, so the adapter's whole cache is cleared with it.
            clearCacheAll();
        }
        // Seeded with the beans still shown, so add() returns false for duplicates and only new
        // beans reach newVideos. A bean repeated within one response is also added only once.
        Set<VideoBean> shownVideos = new HashSet<>();
        if(!listVideo.isEmpty()){
            shownVideos = new HashSet<>(listVideo);
        }
        List<VideoBean> newVideos = new ArrayList<>();
        for (int i = 0; i < info.length; i++) {
            VideoBean bean = JSON.parseObject(info[i], VideoBean.class);
            if (bean != null) {
                if (shownVideos.add(bean)) {
                    newVideos.add(bean);
                }

            }
        }


        listVideo.addAll(newVideos);
        mRoomScrollAdapter.notifyDataSetChanged();
        // Resets to the top only after a refresh that replaced existing items; mPosition of -1
        // makes the next onPageSelected differ from it so playback starts again. The first page is
        // selected once the list is redrawn, so that it plays its new video.
        if (mPage == 1 && hadVideos) {
            mPosition = -1;
            rvList.scrollToPosition(0);
            rvList.post(() -> mRoomScrollAdapter.setScorllPage(0));
        }

        refreshLayout.finishRefresh(true);
        // A non-empty response turns the container background black.
        if (info.length > 0) {
            layout_2.setBackgroundColor(mContext.getResources().getColor(R.color.black));
        }

        clearCacheHandler.sendEmptyMessageDelayed(0,5000);

    }


    /**
     * Delivered on the main thread. Only the hot tab reacts, and only to a short_video bean that
     * has an id. It then does nothing if that video is already current, jumps to it if it is in
     * the list, and otherwise merges the event's list and rebuilds the adapter on it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void mainTabCurrentItem(MainVideoEvent event) {
        if (!tab.getTag_type().equals("shortVideo_hot")) {
            return;
        }
        if(event.getBean()!=null
                && event.getBean().getClassName().equals("short_video")
                &&event.getBean().getId()!=null){
            // Set before the checks below, so the selection that follows plays.
            mShowed = true;
            if(mRoomScrollAdapter!=null && mRoomScrollAdapter.mList!=null){

                // Compares only when the current index lies inside the adapter's list; -1 or an
                // index past the end skips this test.
                if(mRoomScrollAdapter.getCurrentIndex()>=0 && mRoomScrollAdapter.mList.size()>mRoomScrollAdapter.getCurrentIndex()){
                    VideoBean videoBean  =  mRoomScrollAdapter.mList.get(mRoomScrollAdapter.getCurrentIndex());
                    if(videoBean.getId()!=null && videoBean.getId().equals(event.getBean().getId())){
                        return;
                    }
                }
            }

            mRoomScrollAdapter.pauseVideo();
            mRoomScrollAdapter.pauseVideo();
            // Matches by id; the first matching index is used.
            for(int i =0;i< listVideo.size();i++){
                if(listVideo.get(i).getId()!=null &&
                        listVideo.get(i).getId().equals(event.getBean().getId())
                ){
                    // The video is already on the current page, so it is selected again and
                    // resumed without scrolling.
                    if(mRoomScrollAdapter.getCurrentIndex() ==i){
                        mRoomScrollAdapter.setScorllPage(i);
                        mRoomScrollAdapter.resumVideo();
                        return;
                    }else{
                        // The adapter's isAutoScroll is set before the jump; scrollToPosition
                        // moves without animation, then setScorllPage selects index i.
                        mRoomScrollAdapter.isAutoScroll = true;
                        rvList.scrollToPosition(i);
                        mRoomScrollAdapter.setScorllPage(i);
                        return;
                    }
                }
            }

            // Runs on the UI thread, which the adapter reads listVideo on, after this event; the
            // adapter swap is posted after it through rvList.post.
            rvList.post(()->{
                // Walks the event list backwards and inserts at index 0, so items not yet present
                // land on top in their original order. Example: the list is X and data is [A,B]; B
                // goes in first, then A, giving A,B,X.
                List<VideoMainRecommendBean> data = event.getList();
                for(int i = data.size()-1; i>=0 ;i--){
                    VideoBean bean =  ListUtils.toVideoBean(data.get(i));
                    if (!listVideo.contains(bean)){
                        listVideo.add(0,bean);
                    }
                }
                if(event.getBean()!=null){
                    VideoBean  videoBean = ListUtils.toVideoBean(event.getBean()) ;
                    //判断视频是否在视频列表
                    int position = listVideo.indexOf(videoBean);

                    rvList.post(new Runnable() {
                        @Override
                        public void run() {
                            // Releases the old adapter's caches and detaches it, then builds a new
                            // adapter over the same listVideo starting at position. Its listener,
                            // unlike the first one, records every selection without the repeat
                            // check.
                            ShortVideoViewHolder.this.mRoomScrollAdapter.clearCacheAll();
                            rvList.setAdapter(null);
                            mRoomScrollAdapter=null;
                            mRoomScrollAdapter =  new ShortVideoRoomScrollAdapter(mContext, rvList, listVideo, position,1);
                            mRoomScrollAdapter.mFirstLoad =false;
                            mRoomScrollAdapter.setActionListener(new ShortVideoRoomScrollAdapter.ActionListener() {
                                @Override
                                public void onPageSelected(VideoBean bean, ViewGroup viewGroup, boolean isReverse, int mPosition, VideoRoomPlayViewHolder videoRoomPlayViewHolder) {
                                    ShortVideoViewHolder.this.mPosition = mPosition;
                                    if(mShowed){
                                        playVideo();
                                    }
                                }

                                @Override
                                public void onPageOutWindow(String s) {

                                }

                            });
                            rvList.setAdapter(mRoomScrollAdapter);
                            // A current index equal to position, or -1 together with position 0,
                            // counts as already in place, so the page is only selected. Any other
                            // case scrolls there first.
                            if(mRoomScrollAdapter.getCurrentIndex() == position  ||  (position==0 && mRoomScrollAdapter.getCurrentIndex() ==-1) ){
                                mRoomScrollAdapter.setScorllPage(position);
                                return;
                            }else{
                                mRoomScrollAdapter.isAutoScroll = true;
                                rvList.scrollToPosition(position);
                                mRoomScrollAdapter.setScorllPage(position);
                            }

                        }
                    });


                }



            });
        }


    }






    @Override
    public void loadData() {
        // Used for paging and pull-down: no auto-play, and the busy flag is set before the
        // request.
        isAutoPlay = false;

        isUploading = true;
        loadDatas();
    }

    /**
     * Like loadData, but the caller chooses whether the hot feed plays once it has loaded.
     */
    public void loadDatas(boolean isAutoPlay) {
        this.isAutoPlay = isAutoPlay;

        isUploading = true;
        loadDatas() ;
    }
    /**
     * Requests page mPage from the feed chosen by tag type; a tag type not listed sends no
     * request. Each callback clears isUploading and closes the refresh header and wait dialog.
     * Data reaches dealData only when code is 0 and info is non-empty.
     */
    public void loadDatas(){

        switch (tab.getTag_type()) {
            case "shortVideo_hot":
                HttpUtil.getHotVideos(mPage, new HttpCallback() {
                    @Override
                    public void onSuccess(int code, String msg, String[] info) {
                        isUploading= false;
                        if (code == 0 && info != null && info.length > 0) {
                            dealData(info);
                            // Only the hot tab starts playback after a successful load.
                            if(isAutoPlay){
                                playVideo();
                            }
                        }
                        refreshLayout.finishRefresh(true);
                        WaitDialog.dismiss();
                    }

                    public void onError() {
                        super.onError();
                        isUploading= false;
                        WaitDialog.dismiss();
                        refreshLayout.finishRefresh(false);
                    }
                });
                break;
            case "shortVideo_follow":
                HttpUtil.getFollowedVideos(mPage, new HttpCallback() {
                    @Override
                    public void onSuccess(int code, String msg, String[] info) {
                        if (code == 0 && info != null && info.length > 0) {
                            dealData(info);
                        }
                        refreshLayout.finishRefresh(true);
                        isUploading= false;
                        WaitDialog.dismiss();
                    }

                    public void onError() {
                        super.onError();
                        refreshLayout.finishRefresh(false);
                        isUploading= false;
                        WaitDialog.dismiss();
                    }
                });
                break;
            case "shortVideo_like":
                // A missing uid is sent as an empty string.
                HttpUtil.getLikedVideos(AppConfig.getInstance().getUid()!=null ? AppConfig.getInstance().getUid():"", mPage, new HttpCallback() {
                    @Override
                    public void onSuccess(int code, String msg, String[] info) {
                        if (code == 0 && info != null && info.length > 0) {
                            dealData(info);
                        }
                        refreshLayout.finishRefresh(true);
                        isUploading= false;
                        WaitDialog.dismiss();

                    }

                    public void onError() {
                        super.onError();
                        refreshLayout.finishRefresh(false);
                        isUploading= false;
                        WaitDialog.dismiss();
                    }
                });
                break;
        }

        // Clears the busy flag 5 seconds after the request whatever happens, so a callback that
        // never arrives cannot block paging and refresh for good.
        refreshLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                isUploading= false;
            }
        },5000);
    }


    /**
     * True while a page request is pending. Paging in onScrolled, onRefresh and setShowed all
     * check it.
     */
    private boolean isUploading  ;

    /**
     * Reloads page 1 with auto-play, but returns at once while a load is pending.
     */
    public void onRefresh() {
        if(isUploading){
            return;
        }
        isUploading = true;
        mPage = 1;
        isAutoPlay = true;
        loadDatas();
    }

    public void playVideo() {
        // Cancels any cache clear that dealData scheduled, before playback starts.
        clearCacheHandler.removeCallbacksAndMessages(null);
        if(mRoomScrollAdapter!=null){
            mRoomScrollAdapter.playVideo();
        }
    }

    /**
     * 暂停播放
     */
    public void pauseVideo() {
        if (mRoomScrollAdapter != null) {
            mRoomScrollAdapter.pauseVideo();
        }
    }

    public void resumVideo() {
        // Resumes only when the adapter has items.
        if (mRoomScrollAdapter != null && mRoomScrollAdapter.getItemCount() > 0) {
            mRoomScrollAdapter.resumVideo();
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        if(mRoomScrollAdapter !=null){
            // Hands the lifecycle change to the adapter, which controls play on page change.
            mRoomScrollAdapter.resumePageChangePlay();
        }
    }

    @Override
    public void onPause() {
        super.onPause();

        if(mRoomScrollAdapter !=null){
            mRoomScrollAdapter.pausePageChangePlay();
        }
    }

    @Override
    public void removeFromParent() {
        super.removeFromParent();

        if(mRoomScrollAdapter !=null){
            mRoomScrollAdapter.pauseVideo();
        }
        // Ends the subscription that init registered.
        EventBus.getDefault().unregister(this);
    }


    public void clearCache() {
        // Needs the adapter, so createRecycleViewPage must have run first.
        mRoomScrollAdapter.clearCache();
    }
    public void clearCacheAll() {
        mRoomScrollAdapter.clearCacheAll();
    }


    @Override
    public void setShowed(boolean showed) {
        // Acts only when the holder becomes visible and has nothing to show.
        super.setShowed(showed);
        if(showed){

            // The list counts as empty when the adapter's list has no items, or when listVideo is
            // null or empty.
            if((mRoomScrollAdapter != null &&
                    mRoomScrollAdapter.mList != null && mRoomScrollAdapter.mList.size() <= 0) ||
                    (listVideo == null || listVideo.isEmpty())){
                // With no load pending, one starts with auto-play. Otherwise a wait dialog shows,
                // and after 8 seconds the busy flag is cleared and the dialog dismissed.
                if(!isUploading){
                    isAutoPlay = true;
                    loadDatas();
                }else if(isUploading && refreshLayout != null){
                    WaitDialog.show("");
                    refreshLayout.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            isUploading = false;
                            WaitDialog.dismiss();
                        }
                    },8000);
                }

            }

        }
    }

    private void setLifecycleOwner() {
    }

}
