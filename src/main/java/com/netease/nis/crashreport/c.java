package com.netease.nis.crashreport;

import com.netease.nis.basesdk.HttpUtil;
import com.netease.nis.basesdk.Logger;

class c implements HttpUtil.ResponseCallBack {

    final BaseNdkHandler b;

    final String a;

    c(BaseNdkHandler ndkHandler, String crashFileName) {
        this.b = ndkHandler;
        this.a = crashFileName;
    }

    @Override
    public void onError(int code, String msg) {
        Logger.e("upload crash info failed,error code:" + code + " msg:" + msg);
    }

    @Override
    public void onSuccess(String body) {
        Logger.d("upload crash info success" + a);
        // The crash file is deleted only after the upload succeeds, so a failed upload keeps it.
        b.c.delete(a);
    }

}
