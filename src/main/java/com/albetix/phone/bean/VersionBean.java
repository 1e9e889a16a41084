/*
 * Holds six String values with no logic: each field is written and read only through its own
 * setter and getter pair, and nothing is checked or converted.
 */
package com.albetix.phone.bean;

/**
 * Under JavaBeans naming these accessors expose properties spelled like the underscored fields,
 * such as apk_des from getApk_des, so renaming one changes that property's name.
 */
public class VersionBean {
    private String apk_des;
    private String apk_force_ver;
    private String apk_handle_ver;
    private String apk_latest_url;
    private String apk_url;
    private String apk_ver;

    public String getApk_des() {
        return this.apk_des;
    }

    public void setApk_des(String apk_des) {
        this.apk_des = apk_des;
    }

    public String getApk_force_ver() {
        return this.apk_force_ver;
    }

    public void setApk_force_ver(String apk_force_ver) {
        this.apk_force_ver = apk_force_ver;
    }

    public String getApk_handle_ver() {
        return this.apk_handle_ver;
    }

    public void setApk_handle_ver(String apk_handle_ver) {
        this.apk_handle_ver = apk_handle_ver;
    }

    public String getApk_url() {
        return this.apk_url;
    }

    public void setApk_url(String apk_url) {
        this.apk_url = apk_url;
    }

    public String getApk_ver() {
        return this.apk_ver;
    }

    public void setApk_ver(String apk_ver) {
        this.apk_ver = apk_ver;
    }

    /**
     * This pair is independent of apk_url; setting one never changes the other.
     */
    public String getApk_latest_url() {
        return this.apk_latest_url;
    }

    public void setApk_latest_url(String apk_latest_url) {
        this.apk_latest_url = apk_latest_url;
    }
}
