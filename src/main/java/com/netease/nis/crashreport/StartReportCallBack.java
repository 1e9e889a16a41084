/*
 * Logs the outcome of the start report request. The handler passed to the constructor is not kept,
 * and no state changes.
 */
package com.netease.nis.crashreport;

import com.netease.nis.basesdk.HttpUtil;
import com.netease.nis.basesdk.Logger;

class StartReportCallBack implements HttpUtil.ResponseCallBack {

    StartReportCallBack(BaseNdkHandler ndkHandler) {

    }

    @Override
    public void onError(int code, String msg) {
        Logger.i("BaseNdkHandler", "start error" + msg);
    }

    @Override
    public void onSuccess(String result) {
        Logger.i("BaseNdkHandler", "start success");
    }

}
