/*
 * Holds a command as returned after it is added. Its field names (name, price, duration) differ
 * from ToyListBean's (giftname, needcoin, shocktime), so values must be copied across by hand.
 * Price and duration stay strings.
 */
package com.albetix.phone.bean;

/**
 * A command as the server returns it after it is added.
 */
public class ToyListBean2 {
    /**
     * Server-given id of the newly added command.
     */
    private int id;
    private String name;
    private String price;
    private String duration;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }
}
