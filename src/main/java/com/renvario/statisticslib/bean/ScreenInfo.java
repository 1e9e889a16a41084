package com.renvario.statisticslib.bean;

/**
 * The screen's size in pixels and its text scale.
 */
public class ScreenInfo {
    /**
     * Copied from DisplayMetrics, so the sizes are in pixels for the current orientation, and
     * scaledDensity is pixels per sp.
     */
    public int widthPixels;
    public int heightPixels;
    public float scaledDensity;
}
