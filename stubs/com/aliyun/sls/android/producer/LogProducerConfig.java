// Stand-in for the Aliyun log producer (com.aliyun.sls.android.producer), which the registry does not serve: the called members only. It POSTs each log as JSON to the endpoint.
package com.aliyun.sls.android.producer;

import android.content.Context;

import java.util.LinkedHashMap;
import java.util.Map;

public class LogProducerConfig {
    final String endpoint;
    final String project;
    final String logstore;
    final Map<String, String> tags = new LinkedHashMap<>();
    String topic = "";

    /**
     * The context and the access keys are ignored here; the library signs its requests with the
     * keys.
     */
    public LogProducerConfig(Context context, String endpoint, String project, String logstore, String accessKeyId,
            String accessKeySecret) throws LogProducerException {
        if (endpoint == null || endpoint.isEmpty()) {
            throw new LogProducerException("no endpoint");
        }
        this.endpoint = endpoint;
        this.project = project;
        this.logstore = logstore;
    }

    public void setTopic(String topic) {
        this.topic = topic;
    }

    public void addTag(String key, String value) {
        tags.put(key, value);
    }
}
