package com.albetix.phone.bean;

/**
 * One of the user's withdrawal accounts; type 12 is the game wallet.
 */
public class CashAccountBean {
    private String id;
    /**
     * Compared as a number; values other than 12 are other account kinds.
     */
    private int type;
    private String account;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }
}
