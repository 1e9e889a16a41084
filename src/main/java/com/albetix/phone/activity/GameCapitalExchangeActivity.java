package com.albetix.phone.activity;

import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.albetix.phone.AppConfig;
import com.albetix.phone.R;
import com.albetix.phone.http.HttpCallback;
import com.albetix.phone.http.HttpUtil;

/**
 * The game wallet: the coins the user has outside the games.
 */
public class GameCapitalExchangeActivity extends AbsActivity {
    @Override
    protected int getLayoutId() {
        return R.layout.activity_game_exchange;
    }

    @Override
    protected void main() {
        setTitle(getString(R.string.game_wallet));
        HttpUtil.getBalance(new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                if (code == 0 && info.length > 0) {
                    ((TextView) findViewById(R.id.tvBalance)).setText(AppConfig.getInstance().exchangeLocalMoney(JSON.parseObject(info[0]).getString("coin"), true));
                }
            }
        });
    }
}
