// Stand-in for the Aliyun log producer (com.aliyun.sls.android.producer), which the registry does not serve: the called members only. It POSTs each log as JSON to the endpoint.
package com.aliyun.sls.android.producer;

public enum LogProducerResult {
    LOG_PRODUCER_OK, LOG_PRODUCER_SEND_NETWORK_ERROR
}
