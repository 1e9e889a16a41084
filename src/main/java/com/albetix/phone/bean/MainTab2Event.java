package com.albetix.phone.bean;

/**
 * Asks the main screen to show the tab of the given nav ("nav://recommend" is the home page).
 */
public class MainTab2Event {
    /**
     * Fixed at construction; the event never changes.
     */
    private final String nav;

    public MainTab2Event(String nav) {
        this.nav = nav;
    }

    public String getNav() {
        return nav;
    }
}
