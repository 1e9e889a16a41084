// Stand-in for the shield's core library (com.tata.skycore), written from its callers in cn.alnozo.skyshield.
package com.tata.skycore.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/** A source host named after the current day (type 1) or hour (type 2). */
public class UrlHostModel {
    public final String prefix;
    public final boolean encryption;
    public final String name;
    public final int type;

    public UrlHostModel(String prefix, boolean encryption, String name, int type) {
        this.prefix = prefix;
        this.encryption = encryption;
        this.name = name;
        this.type = type;
    }

    /** The base URL for now, e.g. "http://www.20261213.app/". */
    public String host() {
        String stamp = new SimpleDateFormat(type == 1 ? "yyyyMMdd" : "yyyyMMddHH", Locale.US).format(new Date());
        return prefix + stamp + "." + name + "/";
    }
}
