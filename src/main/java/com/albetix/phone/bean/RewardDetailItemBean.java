package com.albetix.phone.bean;

/**
 * A task's reward other than coins: a car, VIP days or a flow amount.
 */
public class RewardDetailItemBean {
    private String type;
    private String name;
    private String duration;
    /**
     * Duration and amount are strings and must be parsed before any arithmetic.
     */
    private String amount;

    public String getType() {
        return type;
    }

    public String getName() {
        return name;
    }

    public String getDuration() {
        return duration;
    }

    public String getAmount() {
        return amount;
    }
}
