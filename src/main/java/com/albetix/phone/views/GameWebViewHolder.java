/*
 * Shows a game page in a WebView inside a main-screen child holder. init parses the game scheme
 * into game, kind id and platform values, binds the layout's views and WebView, and configures the
 * WebView; if binding throws, a WebView is built in code instead. The first setShowed(true) or
 * loadData starts loadWeb, which asks the server for the game URL and loads it. isfirstLoad makes
 * this happen once and is reset on any failure, so a later show retries. Each show or hide also
 * moves coins into or out of the game platform, and onDestroy and removeFromParent tear the
 * WebView down.
 */
package com.albetix.phone.views;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.RelativeLayout;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.hjq.toast.ToastUtils;
import com.kongzue.dialogx.dialogs.WaitDialog;
import com.albetix.phone.AppConfig;
import com.albetix.phone.MyApplicationAssistant;
import com.albetix.phone.R;
import com.albetix.phone.activity.AbsActivity;
import com.albetix.phone.activity.ChargeActivity;
import com.albetix.phone.activity.GameCapitalExchangeActivity;
import com.albetix.phone.activity.MainActivity;
import com.albetix.phone.activity.WebViewActivity;
import com.albetix.phone.bean.MainTab2Event;
import com.albetix.phone.custom.AttachWebViewButton;
import com.albetix.phone.custom.MyViewPager;
import com.albetix.phone.http.GenericWebViewClient;
import com.albetix.phone.http.HttpCallback;
import com.albetix.phone.http.HttpUtil;
import com.albetix.phone.interfaces.CommonCallback;
import com.albetix.phone.utils.AndroidBug5497Workaround;
import com.albetix.phone.utils.ClickUtil;
import com.albetix.phone.utils.DialogUitl;
import com.albetix.phone.utils.L;
import com.albetix.phone.utils.WordUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * Serves as the click listener for the floating button's menu items, which onClick tells apart by
 * view id.
 */
public class GameWebViewHolder extends AbsMainChildViewHolder implements View.OnClickListener {

    /**
     * Set from args[0] in processArguments and parsed as a URL in init.
     */
    private String gameScheme;

    private WebView mWebView;
    private AttachWebViewButton mBtnExit;

    /**
     * Query values from gameScheme; when plat is present it is the platform used for coin
     * transfers, otherwise game is used.
     */
    private String gameKindIDStr;
    private String gameStr;
    private String gamePlatStr;

    /**
     * Shared by setShowed and loadData so only the first of them starts a load; loadWeb resets it
     * on failure.
     */
    private boolean isfirstLoad = false;

    /**
     * Static, so these are shared by every instance and overwritten by the latest successful
     * loadWeb with the first platArray entry.
     */
    private static String platName;
    private static float mPlatMoney;


    /**
     * The scheme is handed to the parent as an extra argument; processArguments expects it at
     * args[0].
     */
    public GameWebViewHolder(Context context, ViewGroup parentView, String gameScheme) {
        super(context, parentView, gameScheme);
    }

    @Override
    public void processArguments(Object... args) {
        super.processArguments(args);
        // The cast needs the first argument to be a String.
        gameScheme = (String) args[0];
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_game_web;
    }

    private RelativeLayout mMainLayout;

    @Override
    public void init() {

        try {
            // A key absent from the scheme gives null, which is then passed on to the server calls
            // as is.
            Map<String, String> parameter = ClickUtil.parseURL(gameScheme);
            gameStr = parameter.get("game");
            gameKindIDStr = parameter.get("kindid");
            gamePlatStr = parameter.get("plat");

            //1.在init方法中，通过findViewById获得视图根布局

            mMainLayout = findViewById(R.id.mainLayout);

            // Without the root layout nothing else is bound, mWebView stays null, and initData and
            // releaseWebView then do nothing.
            if(mMainLayout == null)
                return;

            //2.悬浮刷新按钮
            mBtnExit = findViewById(R.id.floatingActionButton);
            if (mBtnExit != null) {
                mBtnExit.rotationTorefrshScreen();

                mBtnExit.setOnClickEvent(this);

                mBtnExit.setOnClickListener(this);

            }

            //3.绑定WebView
            try {
                mWebView = findViewById(R.id.gameWebView);
                if(mWebView == null)
                    return;

                mWebView.setWebViewClient(new GenericWebViewClient() {
                    @Override
                    public boolean shouldOverrideUrlLoading(WebView view, String url) {
                        if (url.contains("phonelive://pay")) {
                            ChargeActivity.forward(mContext);
                            return true; // 表示由自定义 WebViewClient 处理该 URL
                        }
                        return false; // 让默认的 WebViewClient 继续处理
                    }
                });

            } catch (Exception e){
                String errorMessage = e.getMessage();
                // Fallback: builds a WebView in code and attaches it to mMainLayout.
                tryCreateWebViewProgrammatically();
            }

            //4.设置WebView参数
            try{
                // Settings are applied to either the bound or the code-built WebView; wide
                // viewport with overview mode scales the page to the screen width, and any
                // exception leaves the defaults.
                if(mWebView != null) {
                    WebSettings webSettings = mWebView.getSettings();
                    if (webSettings != null) {
                        webSettings.setJavaScriptEnabled(true);
                        webSettings.setAllowFileAccess(true);
                        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
                        webSettings.setSupportZoom(true);
                        webSettings.setBuiltInZoomControls(true);
                        webSettings.setUseWideViewPort(true);
                        webSettings.setSupportMultipleWindows(false);
                        webSettings.setLoadWithOverviewMode(true);
                        webSettings.setDefaultTextEncodingName("utf-8");
                        webSettings.setDomStorageEnabled(true);
                        webSettings.setGeolocationEnabled(true);
                        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
                    }
                }
            }
            catch (Exception e){
                String errorMessage = e.getMessage();
            }

            //5.Activity 窗口调整大小
            AndroidBug5497Workaround.assistActivity((AbsActivity) mContext);
        }
        catch (Exception e){
            String errorMessage = e.getMessage();
        }
    }

    /**
     * Does nothing when no WebView was bound or it has already been released.
     */
    public void initData(String url) {

        if(mWebView != null)
            mWebView.loadUrl(url);
    }

    @Override
    public void onClick(View v) {

        if (v.getId() == R.id.imgBtnRotationScreen) {
            // The refresh button re-requests the game URL; loadWeb's callback dismisses this wait
            // dialog.
            WaitDialog.show("");
            loadWeb();
        } else if (v.getId() == R.id.imgBtnBackHome) {
            // Going home is left to whichever EventBus subscriber receives this MainTab2Event.
            MainTab2Event event = new MainTab2Event("nav://recommend");
            EventBus.getDefault().post(event);

            // Analytics event tagged with the menu item name.
            MobclickAgent.onEvent(MyApplicationAssistant.sInstance, "gamedetail_menue_click", new HashMap() {{ put("menue_name", "退出"); }});
        } else if (v.getId() == R.id.imgForwardExchange) {
            forwardExchange();

            MobclickAgent.onEvent(MyApplicationAssistant.sInstance, "gamedetail_menue_click", new HashMap() {{ put("menue_name", "钱包"); }});
        } else if (v.getId() == R.id.imgContact) {
            kefuAction();

            MobclickAgent.onEvent(MyApplicationAssistant.sInstance, "gamedetail_menue_click", new HashMap() {{ put("menue_name", "客服"); }});
        } else if (v.getId() == R.id.imgForwardCharge) {

            MobclickAgent.onEvent(MyApplicationAssistant.sInstance, "gamedetail_menue_click", new HashMap() {{ put("menue_name", "充值"); }});

            forwardCharge();
        }
    }

    private void backHome() {
    }

    /**
     * 客服
     */
    private void kefuAction() {
        // The chat URL arrives asynchronously; its {uid}, {name} and {token} placeholders are
        // filled from the current user.
        AppConfig.getInstance().getChatServerUrl(new CommonCallback<String>() {
            @Override
            public void callback(String url) {
                // An empty URL or no logged-in user ends the action silently.
                if (TextUtils.isEmpty(url) || AppConfig.getInstance().getUserBean() == null) {
                    return;
                }
                url = url.replace("{uid}", AppConfig.getInstance().getUid());
                String name = AppConfig.getInstance().getUserBean().getUserNiceName();
                // The name is URI-encoded because it may hold spaces or non-ASCII text; for
                // example a template ending "?name={name}" with name "A B" becomes "?name=A%20B",
                // and a null name becomes empty.
                url = url.replace("{name}", name == null ? "" : Uri.encode(name));
                url = url.replace("{token}", AppConfig.getInstance().getToken());
                WebViewActivity.forward4(mContext, url, WordUtil.getString(R.string.activity_login_connectkefu1));
            }
        }, mContext);
    }

    private void forwardCharge() {
        ChargeActivity.forward(mContext);
    }

    private void forwardExchange() {
        Intent intent = new Intent(mContext, GameCapitalExchangeActivity.class);
        mContext.startActivity(intent);
    }

    @Override
    public void setShowed(boolean showed) {
        super.setShowed(showed);

        if(mContext instanceof MainActivity)
        {
            MainActivity mainActivity = ((MainActivity)mContext);

            // Only when the main tab bar is at position 0 is the left button group hidden while
            // the game shows and restored when it hides.
            if(0 == mainActivity.mTabButtonGroup.mCurPosition  )
            {
                if(!showed){
                    mainActivity.mLeftBtnGroupView.setVisibility(View.VISIBLE);
                }
                else {
                    mainActivity.mLeftBtnGroupView.setVisibility(View.GONE);
                }
            }
        }

        // Static flag that blocks the custom pager's swiping while the game is visible.
        MyViewPager.mCanScrollCustom = !showed;

        if (showed) {
            //打开游戏
            if (!isfirstLoad) {
                WaitDialog.show("");
                loadWeb();

                isfirstLoad = true;
            }

            //转移金额入第三方游戏
            HttpUtil.convertCoin(!TextUtils.isEmpty(gamePlatStr) ? gamePlatStr : gameStr, gameKindIDStr, "in", "-1", new HttpCallback() {
                @Override
                public void onSuccess(int code, String msg, String[] info) {
                }
            });
        } else {
            // 中断游戏
            HttpUtil.convertCoin(!TextUtils.isEmpty(gamePlatStr) ? gamePlatStr : gameStr, gameKindIDStr, "out", "-1", new HttpCallback() {
                @Override
                public void onSuccess(int code, String msg, String[] info) {
                }
            });
        }
    }

    @Override
    public void loadData() {
        super.loadData();

        // Shares the isfirstLoad gate with setShowed, so a load already started by one is not
        // repeated by the other.
        if (!isfirstLoad) {
            if (mContext != null) {
                try {
                    // Any exception from showing the wait dialog is ignored so the load still
                    // starts.
                    WaitDialog.show("");
                }catch (Exception e)
                {
                }
            }

            loadWeb();

            isfirstLoad = true;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // releaseWebView nulls mWebView on success, so the later of onDestroy and removeFromParent
        // finds nothing left to release.
        releaseWebView();
    }

    @Override
    public void removeFromParent() {
        super.removeFromParent();

        releaseWebView();
    }

    /**
     * The clients are cleared first so the blank-page load and teardown trigger no callbacks such
     * as the pay redirect; the view is detached from its parent before destroy.
     */
    private void releaseWebView() {
        if (mWebView != null) {
            try {
                // 1. 移除 WebViewClient 和 WebChromeClient
                mWebView.setWebViewClient(null);
                mWebView.setWebChromeClient(null);

                // 2. 停止所有活动和初始化
                mWebView.loadUrl("about:blank");

                // 3. 从父容器中移除 WebView
                ViewGroup parent = (ViewGroup) mWebView.getParent();
                if (parent != null) {
                    parent.removeView(mWebView);
                }

                // 4. 停止加载和清除缓存
                mWebView.stopLoading();
                mWebView.clearHistory();
                mWebView.clearCache(true);
                mWebView.clearFormData();
                mWebView.clearSslPreferences();

                // 5. 销毁 WebView
                mWebView.destroy();

                // 6. 将 WebView 设置为 null
                mWebView = null;
            } catch(Exception e){
                L.e("ContentValues", "释放WebView资源异常: " + e.getMessage());
            }
        }
    }

    private void loadWeb() {

        // On success the response's first info entry is JSON holding the game url and a platArray.
        HttpUtil.enterGame(gameStr, gameKindIDStr, false, new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                // Dismissed on every success path, including those that report an error.
                WaitDialog.dismiss();

                if (code == 0 && info.length > 0) {
                    try{
                        JSONObject obj = JSON.parseObject(info[0]);
                        String url = obj.getString("url");

                        // The URL is loaded before platArray is read, so a missing platArray still
                        // shows the page but then takes the error path below.
                        initData(url);

                        JSONArray platArray = obj.getJSONArray("platArray");
                        // Only the first element is read because of the break; an empty array
                        // leaves the previous static values in place.
                        for (Object object : platArray) {
                            JSONObject jsonObject = (JSONObject) object;

                            //额度
                            mPlatMoney = jsonObject.getFloatValue("coin");

                            //名称
                            platName = jsonObject.getString("name");

                            break;
                        }
                    } catch (Exception e)
                    {
                        // As on a rejected request, the next show or loadData tries again.
                        isfirstLoad = false;
                        ToastUtils.show(WordUtil.getString(R.string.GameToolClass_EnterGameError));
                        return;
                    }
                } else {
                    // A nonzero code or empty info shows the server's message and allows a retry
                    // on the next show or loadData.
                    isfirstLoad = false;

                    ToastUtils.show(msg);
                }
            }

            @Override
            public void onError() {
                super.onError();

                WaitDialog.dismiss();
                // Network failure: the wait dialog is closed and the next show or loadData tries
                // again.
                isfirstLoad = false;
            }

            @Override
            public Dialog createLoadingDialog() {
                return DialogUitl.loadingDialog(mContext);
            }

            @Override
            public boolean showLoadingDialog() {
                // The callback's own loading dialog is not shown; callers show WaitDialog instead.
                return false;
            }
        });
    }

    /**
     * Used only when binding the layout's WebView throws; the WebView uses the application
     * context.
     */
    private void tryCreateWebViewProgrammatically() {
        try{
            // 2.创建 WebView 并添加到布局中
            mWebView = new WebView(mContext.getApplicationContext());

            // 将 WebView 添加到 RelativeLayout
            RelativeLayout.LayoutParams layotParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
            if(mMainLayout != null) {
                // Index 0 puts the WebView first among the layout's children, so later children
                // such as the floating button draw on top of it.
                mMainLayout.addView(mWebView, 0, layotParams);

                mWebView.setWebViewClient(new GenericWebViewClient() {
                    @Override
                    public boolean shouldOverrideUrlLoading(WebView view, String url) {
                        if (url.contains("phonelive://pay")) {
                            ChargeActivity.forward(mContext);
                            return true; // 表示由自定义 WebViewClient 处理该 URL
                        }
                        return false; // 让默认的 WebViewClient 继续处理
                    }
                });
            }
        } catch (Exception e)
        {
            String errorMessage = e.getMessage();
        }
    }
}
