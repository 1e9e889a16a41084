/*
 * Holds the logged-in user's id, nickname and coin balance, all as strings.
 */
package com.albetix.phone.bean;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * The logged-in user.
 */
public class UserBean {
    private String id;
    private String userNiceName;
    private String coin;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    /**
     * fastjson maps this getter and the matching setter to the user_nicename key. Without both
     * annotations the key would be skipped on parsing and written out as userNiceName.
     */
    @JSONField(name = "user_nicename")
    public String getUserNiceName() {
        return userNiceName;
    }

    @JSONField(name = "user_nicename")
    public void setUserNiceName(String userNiceName) {
        this.userNiceName = userNiceName;
    }

    public String getCoin() {
        return coin;
    }

    public void setCoin(String coin) {
        this.coin = coin;
    }
}
