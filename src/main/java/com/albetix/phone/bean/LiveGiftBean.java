/*
 * Carries the item a viewer is about to send, filled field by field through setters. Only id and
 * sys can be read back here; type, mark, name, price and icon have setters alone.
 */
package com.albetix.phone.bean;

/**
 * The toy or command a viewer is about to send.
 */
public class LiveGiftBean {
    /**
     * Numeric id, unlike the string ids of the video beans.
     */
    private int id;
    private String type;
    private String mark;
    private String name;
    private String price;
    private String icon;
    /**
     * True for a system item rather than one of the streamer's own commands.
     */
    private boolean sys;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setMark(String mark) {
        this.mark = mark;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public boolean isSys() {
        return sys;
    }

    public void setSys(boolean sys) {
        this.sys = sys;
    }
}
