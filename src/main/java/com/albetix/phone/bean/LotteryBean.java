package com.albetix.phone.bean;

/**
 * A lottery type: its name and logo.
 */
public class LotteryBean {
    private String name;
    private String logo;

    public String getName() {
        return name;
    }

    public String getLogo() {
        return logo;
    }
}
