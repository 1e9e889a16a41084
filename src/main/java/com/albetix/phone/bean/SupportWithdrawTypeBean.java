package com.albetix.phone.bean;

/**
 * A kind of account the user may withdraw to.
 */
public class SupportWithdrawTypeBean {
    /**
     * Unset fields keep their defaults: type 0 and a null name.
     */
    private int type;
    private String name;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
