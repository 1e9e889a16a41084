package com.albetix.phone.bean;

import com.albetix.phone.gamecenter.ItemTypesInfo;

/**
 * A bet option of a lottery way: its key (title), its label (st), the play's label (stTitle) and
 * the stake placed on it.
 */
public class LotteryOptionBean {
    private String title;
    private String st;
    private String stTitle;
    /**
     * 0 until set, meaning no stake.
     */
    private int amount;
    /**
     * Public with no accessors; null until assigned.
     */
    public ItemTypesInfo type;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSt() {
        return st;
    }

    public void setSt(String st) {
        this.st = st;
    }

    public String getStTitle() {
        return stTitle;
    }

    public void setStTitle(String stTitle) {
        this.stTitle = stTitle;
    }

    public int getAmount() {
        return amount;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }
}
