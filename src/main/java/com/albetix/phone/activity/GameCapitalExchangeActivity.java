/*
 * Shows the game wallet balance: main sets the title, asks the server for the balance, and writes
 * it into tvBalance once the callback returns.
 */
package com.albetix.phone.activity;

import android.widget.TextView;

import com.albetix.phone.AppConfig;
import com.albetix.phone.R;
import com.albetix.phone.http.HttpUtil;
import com.albetix.phone.interfaces.CommonCallback;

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
        // The value is converted by exchangeLocalMoney before display, as on the charge screen.
        HttpUtil.getBalance(new CommonCallback<String>() {
            @Override
            public void callback(String coin) {
                ((TextView) findViewById(R.id.tvBalance)).setText(AppConfig.getInstance().exchangeLocalMoney(coin, true));
            }
        });
    }
}
