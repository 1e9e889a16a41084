package com.albetix.phone.activity;

/**
 * The lottery hall's betting screen, as far as the bet sheet uses it: the sheet bets for its
 * lottery and issue and hands it the new balance. Its own screen comes with the lottery hall.
 */
public abstract class LotteryActivity extends AbsActivity {
    public abstract String getLotteryType();

    public abstract String getLotteryIssue();

    /**
     * Called with the balance after a bet, as text to show.
     */
    public abstract void setMoney(String money);
}
