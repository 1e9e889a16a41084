/*
 * Shows the home recommendation feed as a vertical list of titled sections, each holding video
 * items. The static loadDataPage fetches every section from the server, parses it into section
 * beans whose items are tagged with their section's class, and replaces the contents of the static
 * mDataList. It also saves the sections to preferences and then calls back, and the instance
 * callback (upLoadData) redraws the list, ends the refresh spinner and broadcasts a home refresh.
 * mDataList is shared by every instance and is the exact list each adapter holds, so all updates
 * clear and refill it in place. EventBus subscribers patch like and favorite flags inside it, and
 * view state is saved and restored as JSON plus scroll position.
 */
package com.albetix.phone.views;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.albetix.phone.R;
import com.albetix.phone.adapter.VideoMainRecommendListAdapter;
import com.albetix.phone.bean.SkitCollectEvent;
import com.albetix.phone.bean.VideoBean;
import com.albetix.phone.bean.VideoMainRecommendBean;
import com.albetix.phone.bean.VideoMainRecommendListBean;
import com.albetix.phone.event.LikeChangeEvent;
import com.albetix.phone.http.HttpCallback;
import com.albetix.phone.http.HttpUtil;
import com.albetix.phone.interfaces.CommonCallback;
import com.albetix.phone.utils.BroadcastManager;
import com.albetix.phone.utils.SpUtil;
import com.albetix.phone.utils.VerticalPriorityRecyclerView;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import me.dkzwm.widget.srl.SmoothRefreshLayout;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class VideoMainRecommendViewHolder extends AbsMainChildViewHolder {

    /**
     * Bundle keys used by onSaveViewState and onRestoreViewState; each key must be the same in
     * both for a value to come back.
     */
    private static final String KEY_PAGE = "key_page";
    private static final String KEY_DATA_LIST = "key_data_list";
    private static final String KEY_RECYCLER_STATE = "key_recycler_state";
    private static final String KEY_REFRESH_STATE = "key_refresh_state";
    private static final String KEY_FIRST_LOAD = "key_first_load";

    private VerticalPriorityRecyclerView rvList;
    private VideoMainRecommendListAdapter adapter;
    private SmoothRefreshLayout refreshLayout;
    private int page = 1;
    /**
     * Static, so every instance and the static loadDataPage share it; once created it is never
     * replaced, only cleared and refilled.
     */
    private static List<VideoMainRecommendListBean> mDataList;

    public VideoMainRecommendViewHolder(Context context, ViewGroup parentView) {
        super(context, parentView);
    }

    @Override
    public void processArguments(Object... args) {
        super.processArguments(args);
    }

    @Override
    public int getLayoutId() {
        return R.layout.holder_videomainrecommend;
    }

    @Override
    public void init() {
        super.init();
        EventBus.getDefault().register(this);
        rvList = findViewById(R.id.rvList);
        
        // 从缓存加载数据，缓存为空时使用空列表
        // The list is made once and then only filled: every instance's adapter keeps this exact
        // list, so a later refresh mutates it rather than reassigning mDataList.
        if (mDataList == null) {
            mDataList = new ArrayList<>();
        }
        List<VideoMainRecommendListBean> cache = getCache();
        // The cache only seeds an empty list: if another instance already filled the shared list,
        // that data is kept and the stored cache is ignored.
        if (cache != null && mDataList.isEmpty()) {
            mDataList.addAll(cache);
        }
        adapter = new VideoMainRecommendListAdapter(mDataList, mContext);
        rvList.setLayoutManager(new LinearLayoutManager(mContext, RecyclerView.VERTICAL, false));
        rvList.setAdapter(adapter);
        refreshLayout = findViewById(R.id.refreshLayout);
        refreshLayout.setEnableNoMoreData(true);
        // Pull-to-refresh refetches the whole feed; upLoadData runs after success, a failed
        // response and a network error alike, so refreshComplete is reached in every case.
        refreshLayout.setOnRefreshListener(new SmoothRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefreshing() {
                loadDataPage(new CommonCallback() {
                    @Override
                    public void callback(Object bean) {
                        upLoadData();
                    }
                });
            }

            @Override
            public void onLoadingMore() {
                // No paging is done here: load-more marks the list as having no more data and ends
                // the gesture at once.
                refreshLayout.setEnableNoMoreData(true);
                refreshLayout.refreshComplete();
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in init; removeFromParent unregisters as well.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void removeFromParent() {
        super.removeFromParent();
        EventBus.getDefault().unregister(this);
    }

    /**
     * 点赞状态同步处理
     */
    @Subscribe(threadMode = ThreadMode.POSTING)
    public void likeChange(LikeChangeEvent e) {
        // Runs on the posting thread. Only sections whose class is "short_video" are searched, and
        // an item matches when its id equals the event video's id. Once a section has a match,
        // hasChange stays true, so the adapter is notified and the loop breaks after that section;
        // if two short_video sections both held the id, only the first would be updated.
        if (e != null && e.getVideoBean() != null) {
            VideoBean videoBean = e.getVideoBean();
            if (mDataList != null && !mDataList.isEmpty() && adapter != null) {
                boolean hasChange = false;
                // 遍历所有推荐列表寻找短视频数据
                for (VideoMainRecommendListBean listBean : mDataList) {
                    if (listBean != null && "short_video".equals(listBean.getClassName())) {
                        List<VideoMainRecommendBean> videoList = listBean.getData();
                        if (videoList != null && !videoList.isEmpty()) {
                            // 在短视频列表中寻找匹配的视频并更新点赞状态
                            for (VideoMainRecommendBean video : videoList) {
                                if (video != null && video.getId() != null && video.getId().equals(videoBean.getId())) {
                                    video.setIs_like(videoBean.getIs_like());
                                    hasChange = true;
                                }
                            }
                            // 有更新时刷新列表并跳出循环
                            if (hasChange) {
                                adapter.notifyDataSetChanged();
                                break;
                            }
                        }
                    }
                }
            }
        }
    }
    
    /**
     * 短剧收藏状态同步处理
     */
    @Subscribe(threadMode = ThreadMode.POSTING)
    public void onSkitCollect(SkitCollectEvent event) {
        // Same search as likeChange, but over "skit" sections: the item id is compared with the
        // event's skit_id, and the event's is_favorite value is written into the item's is_like
        // field.
        if (event != null && event.getVideoBean() != null) {
            VideoBean videoBean = event.getVideoBean();
            if (mDataList != null && !mDataList.isEmpty() && adapter != null) {
                boolean hasChange = false;
                // 遍历所有推荐列表寻找短剧数据
                for (VideoMainRecommendListBean listBean : mDataList) {
                    if (listBean != null && "skit".equals(listBean.getClassName())) {
                        List<VideoMainRecommendBean> skitList = listBean.getData();
                        if (skitList != null && !skitList.isEmpty()) {
                            // 在短剧列表中寻找匹配的短剧并更新收藏状态
                            for (VideoMainRecommendBean skit : skitList) {
                                if (skit != null && skit.getId() != null && skit.getId().equals(videoBean.getSkit_id())) {
                                    skit.setIs_like(videoBean.getIs_favorite());
                                    hasChange = true;
                                }
                            }
                            // 有更新时刷新列表并跳出循环
                            if (hasChange) {
                                adapter.notifyDataSetChanged();
                                break;
                            }
                        }
                    }
                }
            }
        }
    }

    @Override
    public void loadData() {
        super.loadData();
        // loadData, setShowed, refreshView and onResume all fetch only when the shared list is
        // empty, so a feed filled by any instance or from the cache is not fetched again on these
        // calls.
        if (mDataList == null || mDataList.size() < 1) {
            loadDataPage(new CommonCallback() {
                @Override
                public void callback(Object bean) {
                    upLoadData();
                }
            });
        }
    }

    @Override
    public void setShowed(boolean showed) {
        super.setShowed(showed);
        if (mDataList == null || mDataList.size() < 1) {
            loadDataPage(new CommonCallback() {
                @Override
                public void callback(Object bean) {
                    upLoadData();
                }
            });
        }
    }


    /**
     * Parsing goes through a JSON string with Gson so the beans get Gson's field mapping; a
     * section without data has no items.
     */
    private static List<VideoMainRecommendBean> jsonArrayToList(JSONArray jsonArray) {
        // A section with no data array yields an empty list, so the tagging loop in loadDataPage
        // runs zero times for it.
        if (jsonArray == null) {
            return new ArrayList<>();
        }
        Gson gson = new Gson();
        List<VideoMainRecommendBean> itemList = new ArrayList<>();
        Type listType = new TypeToken<List<VideoMainRecommendBean>>(){}.getType();
        // The JSONArray is turned back into text so Gson maps the fields by its own rules; the
        // empty list made above is replaced by the parsed one.
        itemList = gson.fromJson(jsonArray.toString(), listType);
        return itemList;
    }

    /**
     * 下拉刷新
     */
    public void onRefresh() {
        // Ignored while a refresh is already running. The list jumps to its first item first, and
        // autoRefresh is posted 100 ms later. If the RecyclerView has no layout manager or adapter
        // yet, nothing happens.
        if (refreshLayout.isRefreshing()) {
            return;
        }
        if (rvList != null && rvList.getLayoutManager() != null && rvList.getAdapter() != null) {
            rvList.scrollToPosition(0);
            rvList.postDelayed(()->refreshLayout.autoRefresh(),100);
        }
    }


    /**
     * Static, so it can run without an instance, and it writes straight into the shared list that
     * every adapter displays.
     */
    public static void loadDataPage(CommonCallback callback) {
        HttpUtil.getHomeRecommend(new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                // Both conditions are needed: a non-zero code or an empty info array leaves the
                // shared list untouched, yet the callback still fires.
                if (code == 0 && info != null && info.length > 0) {
                    List<VideoMainRecommendListBean> finalList = new ArrayList<>();
                    for (int i = 0; i < info.length; i++) {
                        // Each info entry is the JSON text of one section, read through the keys
                        // class, title, icon, layout_column, layout_row and data.
                        JSONObject jsonObject_i = JSON.parseObject(info[i]);
                        VideoMainRecommendListBean itemBean = new VideoMainRecommendListBean();
                        itemBean.setClassName(jsonObject_i.getString("class"));
                        itemBean.setTitle(jsonObject_i.getString("title"));
                        itemBean.setIcon(jsonObject_i.getString("icon"));
                        itemBean.setLayout_column(jsonObject_i.getString("layout_column"));
                        itemBean.setLayout_row(jsonObject_i.getString("layout_row"));
                        itemBean.setData(jsonArrayToList(jsonObject_i.getJSONArray("data")));

                        List<VideoMainRecommendBean> data_i = itemBean.getData();
                        for (int j = 0; j < data_i.size(); j++) {
                            VideoMainRecommendBean j_item = data_i.get(j);
                            // Every item takes its section's class as its locale type; for
                            // example, items in a "skit" section get "skit".
                            j_item.setLocaleType(itemBean.getClassName());
                        }
                        finalList.add(itemBean);
                    }

                    // All sections are parsed into finalList before the shared list is cleared, so
                    // if parsing throws partway, the old contents stay as they were.
                    if(mDataList != null){
                            mDataList.clear();
                    } else{
                        mDataList = new ArrayList<>();
                    }
                    mDataList.addAll(finalList);
                    // The same sections are stored under CACHE_KEY_RECOMMEND, where getCache reads
                    // them back on the next init.
                    saveCache(finalList);
                    if (callback != null) {
                        // The callback argument is always null; the callbacks in this class ignore
                        // it.
                        callback.callback(null);
                    }
                } else {
                    if (callback != null) {
                        callback.callback(null);
                    }
                }
            }

            @Override
            public void onError() {
                super.onError();
                // Errors call back too, so the caller's refresh spinner is not left running.
                if (callback != null) {
                    callback.callback(null);
                }
            }
        });
    }

    private void upLoadData() {
        // The adapter already holds the shared list that loadDataPage filled, so a notify is
        // enough to show the new sections.
        adapter.notifyDataSetChanged();
        refreshLayout.refreshComplete();

        // Tells other listeners of "RefreshHomePage" that the recommendation feed has been
        // reloaded.
        BroadcastManager.getInstance(mContext).sendBroadcast("RefreshHomePage");
    }

    @Override
    public void onSaveViewState(Bundle savedInstanceState) {
        super.onSaveViewState(savedInstanceState);
        savedInstanceState.putInt(KEY_PAGE, page);
        
        // 保存数据列表（转换为 JSON 字符串）
        if (mDataList != null) {
            Gson gson = new Gson();
            // The whole shared list goes into the Bundle as one JSON string, items and section
            // fields included.
            String jsonData = gson.toJson(mDataList);
            savedInstanceState.putString(KEY_DATA_LIST, jsonData);
        }
        
        // 保存 RecyclerView 的滚动状态
        if (rvList != null) {
            // The layout manager's own saved state carries the scroll position.
            savedInstanceState.putParcelable(KEY_RECYCLER_STATE, rvList.getLayoutManager().onSaveInstanceState());
        }
        
        // 保存下拉刷新状态
        if (refreshLayout != null) {
            savedInstanceState.putBoolean(KEY_REFRESH_STATE, refreshLayout.isRefreshing());
        }
    }

    @Override
    public void onRestoreViewState(Bundle savedInstanceState) {
        super.onRestoreViewState(savedInstanceState);
        if (savedInstanceState != null) {
            // Falls back to 1 when no page was saved.
            page = savedInstanceState.getInt(KEY_PAGE, 1);
            
            // 恢复数据列表
            String jsonData = savedInstanceState.getString(KEY_DATA_LIST);
            if (jsonData != null) {
                Gson gson = new Gson();
                Type listType = new TypeToken<List<VideoMainRecommendListBean>>(){}.getType();
                List<VideoMainRecommendListBean> list = gson.fromJson(jsonData, listType);
                // The restored sections replace the shared list's contents in place, so the
                // adapter, which holds that same list, sees them after the notify.
                if (list != null) {
                    if (mDataList == null) {
                        mDataList = new ArrayList<>();
                    }
                    mDataList.clear();
                    mDataList.addAll(list);
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    }
                }
            }
            
            // 恢复 RecyclerView 的滚动状态
            if (rvList != null) {
                Parcelable recyclerState = savedInstanceState.getParcelable(KEY_RECYCLER_STATE);
                if (recyclerState != null) {
                    // Applied after the data is restored, so the saved position refers to the
                    // restored items.
                    rvList.getLayoutManager().onRestoreInstanceState(recyclerState);
                }
            }
            
            // 恢复下拉刷新状态
            if (refreshLayout != null) {
                boolean isRefreshing = savedInstanceState.getBoolean(KEY_REFRESH_STATE, false);
                // A refresh that was running when state was saved is started again; otherwise any
                // refresh indicator is closed.
                if (isRefreshing) {
                    refreshLayout.autoRefresh();
                } else {
                    refreshLayout.refreshComplete();
                }
            }
        }
    }

    @Override
    public void refreshView() {
        super.refreshView();
        // Nothing is done while the page is hidden; with data present, only the adapter is
        // redrawn.
        if (mShowed) {
            if (mDataList == null || mDataList.isEmpty()) {
                // 如果数据为空，重新加载
                loadDataPage(new CommonCallback() {
                    @Override
                    public void callback(Object bean) {
                        upLoadData();
                    }
                });
            } else {
                // 否则只刷新 UI
                adapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Fetches again only when the page is shown and the shared list is empty.
        if (mShowed && (mDataList == null || mDataList.isEmpty())) {
            // 如果内存数据为空，重新加载
            loadDataPage(new CommonCallback() {
                @Override
                public void callback(Object bean) {
                    upLoadData();
                }
            });
        }
    }


    /**
     * Preference key shared by saveCache and getCache.
     */
    public static final String CACHE_KEY_RECOMMEND = "video_main_recommend_cache";

    private static void saveCache(List<VideoMainRecommendListBean> list) {
        // Any failure during serialization or storage is swallowed; the feed still shows and only
        // the cache is skipped.
        try {
            Gson gson = new Gson();
            String json = gson.toJson(list);
            SpUtil.getInstance().setStringValue(CACHE_KEY_RECOMMEND, json);
        } catch (Exception ignored) {}
    }

    private static List<VideoMainRecommendListBean> getCache() {
        // Returns null when nothing is stored, when the stored string is empty, or when parsing
        // fails; init then leaves the shared list as it is.
        try {
            String json = SpUtil.getInstance().getStringValue(CACHE_KEY_RECOMMEND);
            if (!TextUtils.isEmpty(json)) {
                Gson gson = new Gson();
                Type listType = new TypeToken<List<VideoMainRecommendListBean>>(){}.getType();
                return gson.fromJson(json, listType);
            }
        } catch (Exception ignored) {}
        return null;
    }
}
