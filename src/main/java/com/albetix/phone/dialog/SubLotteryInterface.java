package com.albetix.phone.dialog;

import com.alibaba.fastjson.JSONObject;

/**
 * A lottery screen or panel that the bet sheet bets for: its type, its round (with "issue") and
 * where the new balance goes.
 */
public interface SubLotteryInterface {
    String getType();

    JSONObject getData();

    /**
     * The balance comes as text; any parsing is up to the implementer.
     */
    void onMoneyChange(String balance);
}
