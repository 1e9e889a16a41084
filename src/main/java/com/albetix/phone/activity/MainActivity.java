package com.albetix.phone.activity;

import android.view.View;

import com.alibaba.fastjson.JSON;
import com.albetix.phone.AppConfig;
import com.albetix.phone.bean.UserBean;
import com.albetix.phone.http.HttpCallback;
import com.albetix.phone.http.HttpUtil;
import com.albetix.phone.MyApplicationAssistant;
import com.albetix.phone.R;
import com.albetix.phone.dialog.BigLuckyDrawDialog;
import com.albetix.phone.utils.VersionUtil;

/**
 * The main screen.
 */
public class MainActivity extends AbsActivity {
    /** The buttons on the left of the home page. */
    public View mLeftBtnGroupView;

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
    }

    /** Takes the user's balance from the server. */
    public void updateBalanceVIPPayValue() {
        HttpUtil.getBalance(new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                UserBean user = AppConfig.getInstance().getUserBean();
                if (code == 0 && info.length > 0 && user != null) {
                    user.setCoin(JSON.parseObject(info[0]).getString("coin"));
                }
            }
        });
    }

    public void onBlanceNeedUpdate() {
        updateBalanceVIPPayValue();
    }
}
