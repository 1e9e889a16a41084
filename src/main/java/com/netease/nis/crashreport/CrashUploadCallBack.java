/*
 * Handles the server reply for one uploaded crash file. A failure is only logged, so the file
 * stays listed in handler.crashFiles; a success removes that file's name from it.
 */
package com.netease.nis.crashreport;

import com.netease.nis.basesdk.HttpUtil;
import com.netease.nis.basesdk.Logger;

class CrashUploadCallBack implements HttpUtil.ResponseCallBack {

    final BaseNdkHandler handler;

    final String crashFileName;

    CrashUploadCallBack(BaseNdkHandler ndkHandler, String crashFileName) {
        this.handler = ndkHandler;
        this.crashFileName = crashFileName;
    }

    @Override
    public void onError(int code, String msg) {
        Logger.e("upload crash info failed,error code:" + code + " msg:" + msg);
    }

    @Override
    public void onSuccess(String body) {
        Logger.d("upload crash info success" + crashFileName);
        handler.crashFiles.delete(crashFileName);
    }

}
