/*
 * Holds one home section and its items in data. Each item keeps its own class in
 * VideoMainRecommendBean.localeType, so this className reaches an item only if it is copied there
 * with setLocaleType.
 */
package com.albetix.phone.bean;

import java.util.List;

/**
 * A section of the home page: its class, title, icon, grid shape and items.
 */
public class VideoMainRecommendListBean {
    private String className;
    private String title;
    private String icon;
    /**
     * Grid column and row counts, kept as strings. icon, layout_column and layout_row have setters
     * only.
     */
    private String layout_column;
    private String layout_row;
    /**
     * Null until set or parsed, so check it before iterating.
     */
    private List<VideoMainRecommendBean> data;

    public String getClassName() {
        return className;
    }

    public void setClassName(String className) {
        this.className = className;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setLayout_column(String layout_column) {
        this.layout_column = layout_column;
    }

    public void setLayout_row(String layout_row) {
        this.layout_row = layout_row;
    }

    public List<VideoMainRecommendBean> getData() {
        return data;
    }

    public void setData(List<VideoMainRecommendBean> data) {
        this.data = data;
    }
}
