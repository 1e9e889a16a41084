package com.albetix.phone.bean;

/**
 * A lottery: its name, logo and type.
 */
public class LotteryBean {
    private String name;
    private String logo;
    /**
     * A string, compared as sent.
     */
    private String lotteryType;

    public String getName() {
        return name;
    }

    public String getLogo() {
        return logo;
    }

    public String getLotteryType() {
        return lotteryType;
    }
}
