package com.albetix.phone.bean;

/**
 * A chip on the game table: who placed it, on which area, and how much.
 */
public class GameChipBean {
    private String uid;
    private String area;
    /**
     * Whole units only; amounts with a fraction cannot be held.
     */
    private int amount;
    /**
     * 0 until set; nothing here gives it another default.
     */
    private int startViewIndex;

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getArea() {
        return area;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public int getAmount() {
        return amount;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }

    public int getStartViewIndex() {
        return startViewIndex;
    }

    public void setStartViewIndex(int startViewIndex) {
        this.startViewIndex = startViewIndex;
    }
}
