// Stand-in for the Aliyun log producer (com.aliyun.sls.android.producer), which the registry does not serve: the called members only. It POSTs each log as JSON to the endpoint.
package com.aliyun.sls.android.producer;

import org.json.JSONObject;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

public class LogProducerClient {
    private final LogProducerConfig config;
    private final LogProducerCallback callback;

    public LogProducerClient(LogProducerConfig config, LogProducerCallback callback) throws LogProducerException {
        this.config = config;
        this.callback = callback;
    }

    /** Queues the log; it is sent on its own thread and the callback gets the outcome. */
    public LogProducerResult addLog(Log log, int flush) {
        // The flush argument is ignored and each log is sent at once. The library batches logs and
        // sends them compressed.
        String body;
        try {
            body = new JSONObject().put("project", config.project).put("logstore", config.logstore)
                    .put("topic", config.topic).put("tags", new JSONObject(config.tags))
                    .put("contents", new JSONObject(log.contents)).toString();
        } catch (Exception e) {
            return LogProducerResult.LOG_PRODUCER_SEND_NETWORK_ERROR;
        }
        new Thread(() -> {
            int code;
            String error = "";
            try {
                HttpURLConnection conn = (HttpURLConnection) new URL(config.endpoint).openConnection();
                conn.setDoOutput(true);
                conn.setRequestMethod("POST");
                conn.setRequestProperty("Content-Type", "application/json");
                try (OutputStream out = conn.getOutputStream()) {
                    out.write(body.getBytes(StandardCharsets.UTF_8));
                }
                code = conn.getResponseCode() == 200 ? 0 : 1;
            } catch (Exception e) {
                code = 1;
                error = e.toString();
            }
            if (callback != null) callback.onCall(code, "", error, body.length(), body.length());
        }, "sls-producer").start();
        return LogProducerResult.LOG_PRODUCER_OK;
    }
}
