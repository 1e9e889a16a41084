/*
 * Holds one entry of ControlCommandBean's toylist or cmd_list. The cost and shock time stay
 * strings, so callers must parse them and cope with null or non-numeric values. selected has a
 * setter but no getter.
 */
package com.albetix.phone.bean;

/**
 * One toy or command a viewer can send: a system item or one of the streamer's own.
 */
public class ToyListBean {
    private int id;
    private String giftname;
    private String needcoin;
    private String gifticon;
    private String shocktime;
    private String type;
    private String mark;
    /**
     * True for a system item, false for one of the streamer's own commands.
     */
    private boolean sys;
    /**
     * Marks the entry currently chosen in a list; only setSelected writes it.
     */
    private boolean selected;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getGiftname() {
        return giftname;
    }

    public void setGiftname(String giftname) {
        this.giftname = giftname;
    }

    public String getNeedcoin() {
        return needcoin;
    }

    public void setNeedcoin(String needcoin) {
        this.needcoin = needcoin;
    }

    public String getGifticon() {
        return gifticon;
    }

    public String getShocktime() {
        return shocktime;
    }

    public void setShocktime(String shocktime) {
        this.shocktime = shocktime;
    }

    public String getType() {
        return type;
    }

    public String getMark() {
        return mark;
    }

    public boolean isSys() {
        return sys;
    }

    public void setSys(boolean sys) {
        this.sys = sys;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
