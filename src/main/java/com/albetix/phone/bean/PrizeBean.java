package com.albetix.phone.bean;

/**
 * A prize won in the lucky draw; a "money" prize's item_num is in coins.
 */
public class PrizeBean {
    private String item_name;
    private String item_type;
    /**
     * A string; it must be parsed before converting coins to local money.
     */
    private String item_num;
    private String item_icon;

    public String getItem_name() {
        return item_name;
    }

    public String getItem_type() {
        return item_type;
    }

    public String getItem_num() {
        return item_num;
    }

    public String getItem_icon() {
        return item_icon;
    }
}
