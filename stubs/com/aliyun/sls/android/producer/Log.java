// Stand-in for the Aliyun log producer (com.aliyun.sls.android.producer), which the registry does not serve: the called members only. It POSTs each log as JSON to the endpoint.
package com.aliyun.sls.android.producer;

import java.util.LinkedHashMap;
import java.util.Map;

public class Log {
    final Map<String, String> contents = new LinkedHashMap<>();

    public void putContent(String key, String value) {
        contents.put(key, value);
    }
}
