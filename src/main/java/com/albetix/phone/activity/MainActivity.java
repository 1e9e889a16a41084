package com.albetix.phone.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;

import com.albetix.phone.MyApplicationAssistant;
import com.albetix.phone.R;
import com.albetix.phone.adapter.ViewHolderPagerAdapter;
import com.albetix.phone.bean.MainTab2Event;
import com.albetix.phone.bean.MainVideoEvent;
import com.albetix.phone.bean.NoticeBean;
import com.albetix.phone.custom.MyViewPager;
import com.albetix.phone.custom.TabButtonGroup;
import com.albetix.phone.custom.TabButtonV2;
import com.albetix.phone.dialog.BigLuckyDrawDialog;
import com.albetix.phone.dialog.MoreNoticesDialogFragment;
import com.albetix.phone.http.HttpCallback;
import com.albetix.phone.http.HttpUtil;
import com.albetix.phone.interfaces.CommonCallback;
import com.albetix.phone.utils.VersionUtil;
import com.albetix.phone.views.AbsMainChildViewHolder;
import com.albetix.phone.views.GameWebViewHolder;
import com.albetix.phone.views.MainShortVideoViewHolder;
import com.albetix.phone.views.VideoMainRecommendViewHolder;
import com.google.gson.Gson;
import com.hjq.toast.ToastUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The main screen: the home, short-video and game pages under their bottom tabs, the left buttons (the lucky
 * draw, the live rooms, going live and the roulette) and the server's notices.
 */
public class MainActivity extends AbsActivity {
    /** The buttons on the left of the home page. */
    public View mLeftBtnGroupView;
    /** The bottom tabs, one per page of the pager. */
    public TabButtonGroup mTabButtonGroup;
    /**
     * The order is fixed: 0 home, 1 short videos, 2 game. The tab reselect, the game button and
     * the video event rely on these positions.
     */
    private final List<AbsMainChildViewHolder> mPages = new ArrayList<>();
    /**
     * Null until the first showPage; only one page is marked shown at a time.
     */
    private AbsMainChildViewHolder mShownPage;
    private MyViewPager mViewPager;
    /** Stops the Home tab's spinner once the home's data is in. */
    private final BroadcastReceiver mHomeRefreshed = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            ((TabButtonV2) mTabButtonGroup.getChildAt(0)).stopAnimationUpdate();
        }
    };

    @Override
    protected int getLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    protected void main() {
        setTitle(getString(R.string.app_name));
        // The app has started: from now on a return from the background may show the gesture lock.
        MyApplicationAssistant.getInstance().firstEnterAPP = false;
        VersionUtil.checkVersion(false, this);
        mLeftBtnGroupView = findViewById(R.id.leftBtnGroup);
        findViewById(R.id.btnLuckyDraw).setOnClickListener(v ->
                new BigLuckyDrawDialog().show(getSupportFragmentManager(), "BigLuckyDrawDialog"));
        findViewById(R.id.btnLive).setOnClickListener(v -> HttpUtil.getLiveListByType(new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                // Each info item is one room's JSON object, and Arrays.toString joins them into
                // array text, such as [{...}, {...}]. A failed code gives an empty array, so the
                // message shows instead.
                showList(msg, code == 0 ? JSON.parseArray(Arrays.toString(info)) : new JSONArray(),
                        "user_nicename", LiveAudienceActivity.class, "liveUid", "uid");
            }
        }));
        findViewById(R.id.btnGoLive).setOnClickListener(v -> startActivity(new Intent(this, LiveAnchorActivity.class)));
        findViewById(R.id.btnRoulette).setOnClickListener(v -> HttpUtil.getLotteryList(new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                // The lotteries are in the "list" of the first item. A tap passes the item's
                // lotteryType as CenterLotteryBaseActivity.LOTTERY_TYPE.
                showList(msg, code == 0 && info.length > 0 ? JSON.parseObject(info[0]).getJSONArray("list") : new JSONArray(),
                        "name", CenterLotteryActivity5.class, CenterLotteryBaseActivity.LOTTERY_TYPE, "lotteryType");
            }
        }));
        // The game is reached under the first tab, from its button on the home page.
        findViewById(R.id.btnGame).setOnClickListener(v -> {
            // The tab is set before the page, so any page the tab change shows is then covered by
            // the game.
            mTabButtonGroup.setCurPosition(0);
            showPage(2);
        });
        mViewPager = findViewById(R.id.viewPager);
        mPages.add(new VideoMainRecommendViewHolder(this, mViewPager));
        mPages.add(new MainShortVideoViewHolder(this, mViewPager));
        mPages.add(new GameWebViewHolder(this, mViewPager, getString(R.string.game_scheme)));
        mViewPager.setAdapter(new ViewHolderPagerAdapter(mPages));
        // A limit equal to the page count keeps all three pages alive, so switching tabs never
        // rebuilds a page or its web game.
        mViewPager.setOffscreenPageLimit(mPages.size());
        String[] tabs = getResources().getStringArray(R.array.main_tabs);
        mTabButtonGroup = findViewById(R.id.tabGroup);
        // There is one tab per main_tabs entry, and a tab's position goes to showPage, so
        // main_tabs must not have more entries than mPages.
        for (String tab : tabs) {
            TabButtonV2 button = new TabButtonV2(this);
            button.setTabData(tab, null, null, "#C2185B", "#757575", R.mipmap.ic_tab_home, R.mipmap.ic_tab_home_on, tab);
            mTabButtonGroup.addTab(button);
        }
        mTabButtonGroup.setOnTabChangeListener(this::showPage);
        // A tap on the checked Home tab over the game goes back home, as the game menu's home button does;
        // on the home it refreshes the home, with the tab's spinner until the data is in.
        mTabButtonGroup.setOnTabReselectListener(position -> {
            if (position == 0 && mShownPage == mPages.get(2)) {
                showPage(0);
            } else if (position == 0 && mShownPage == mPages.get(0)) {
                ((TabButtonV2) mTabButtonGroup.getChildAt(0)).animationRefresh();
                ((VideoMainRecommendViewHolder) mShownPage).onRefresh();
            }
        });
        // RECEIVER_NOT_EXPORTED exists only from API 33. It keeps other apps' "RefreshHomePage"
        // broadcasts from stopping the spinner.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(mHomeRefreshed, new IntentFilter("RefreshHomePage"), Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(mHomeRefreshed, new IntentFilter("RefreshHomePage"));
        }
        // The hot feed loads at the start, so that a video tapped at home finds its place in it.
        ((MainShortVideoViewHolder) mPages.get(1)).getShownFeed().loadData();
        // Every page gets the activity's lifecycle, whether shown or not.
        for (AbsMainChildViewHolder page : mPages) {
            addLifeCycleListener(page.getLifeCycleListener());
        }
        // Set after the tab listener, so the Home page is shown through showPage and gets its
        // first load.
        mTabButtonGroup.setCurPosition(0);
        // Unregistered in onDestroy.
        EventBus.getDefault().register(this);
        HttpUtil.getNoticeList(new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                if (code == 0) {
                    // Starts the chain at the first notice; on a failed code none shows.
                    showNotice(info, 0);
                }
            }
        });
    }

    /** Shows the page of the pager, hiding the one shown before. */
    private void showPage(int position) {
        if (mShownPage != null) {
            // The old page is hidden before the new one is marked shown.
            mShownPage.setShowed(false);
        }
        mShownPage = mPages.get(position);
        mViewPager.setCurrentItem(position, false);
        mShownPage.setShowed(true);
        // Called on every show, not only the first.
        mShownPage.loadData();
    }

    /** A video tapped at home opens in the Videos page. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMainVideoEvent(MainVideoEvent event) {
        // The tab change shows the Videos page through showPage.
        mTabButtonGroup.setCurPosition(1);
    }

    /**
     * A plain list of the server's items by their nameKey; a tap opens the screen with the item's
     * idKey as the extra. With no item, the server's message or the empty text shows.
     */
    private void showList(String msg, JSONArray items, String nameKey, Class<?> screen, String extra, String idKey) {
        if (items.isEmpty()) {
            ToastUtils.show(TextUtils.isEmpty(msg) ? getString(R.string.main_list_empty) : msg);
            return;
        }
        String[] names = new String[items.size()];
        for (int i = 0; i < names.length; i++) {
            names[i] = items.getJSONObject(i).getString(nameKey);
        }
        // The extra is read from the tapped item at tap time, by the same index as its name.
        new AlertDialog.Builder(this).setItems(names, (dialog, which) -> startActivity(new Intent(this, screen)
                .putExtra(extra, items.getJSONObject(which).getString(idKey)))).show();
    }

    /** Shows the notices one after another: closing one opens the next. */
    private void showNotice(String[] notices, int index) {
        // Stops past the last notice, and also when the screen is closing, so no dialog opens over
        // a finishing activity.
        if (index >= notices.length || isFinishing()) {
            return;
        }
        MoreNoticesDialogFragment dialog = new MoreNoticesDialogFragment();
        dialog.setNoticeBean(new Gson().fromJson(notices[index], NoticeBean.class));
        dialog.callback = new CommonCallback<Boolean>() {
            @Override
            public void callback(Boolean closed) {
                // Called when a notice closes; the next one is parsed only now.
                showNotice(notices, index + 1);
            }
        };
        dialog.show(getSupportFragmentManager(), "MoreNoticesDialogFragment");
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMainTab2Event(MainTab2Event event) {
        if ("nav://recommend".equals(event.getNav())) {
            // A checked Home tab does not change, so the page is shown here: the home over the game,
            // or the home again.
            if (mTabButtonGroup.mCurPosition == 0) {
                showPage(0);
            } else {
                mTabButtonGroup.setCurPosition(0);
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Both registrations from main are undone before super.
        EventBus.getDefault().unregister(this);
        unregisterReceiver(mHomeRefreshed);
        super.onDestroy();
    }

    /** Takes the user's balance from the server. */
    public void updateBalanceVIPPayValue() {
        // No callback, so nothing here shows the result.
        HttpUtil.getBalance(null);
    }

    public void onBlanceNeedUpdate() {
        // Here a balance update means only the balance; the charge screen's method of the same
        // name also reloads its classes.
        updateBalanceVIPPayValue();
    }
}
