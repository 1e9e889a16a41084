/*
 * Handles the reply to a login request. On status 0 it parses the first info element as JSON,
 * stores the user object and the raw JSON, saves uid, token and device id in AppConfig, and
 * reports a new registration before signalling success. On status 1008 it has LauncherActivity
 * reset the device token and hands off to RetryLoginCallback, with the static
 * HttpUtil.numberTryLogin limiting retries. Any other status, thrown exception or network error
 * reports false and, if showError is set, shows a toast.
 */
package com.albetix.phone.http;

import android.app.Activity;

import com.hjq.toast.ToastUtils;
import com.albetix.phone.AppConfig;
import com.albetix.phone.R;
import com.albetix.phone.activity.LauncherActivity;
import com.albetix.phone.utils.WordUtil;

class LoginHttpCallback extends HttpCallback {
    final com.albetix.phone.interfaces.CommonCallback callback;
    final Activity context;
    final boolean showError;

    public LoginHttpCallback(com.albetix.phone.interfaces.CommonCallback callback, Activity context, boolean showError) {
        this.callback = callback;
        this.context = context;
        this.showError = showError;
    }

    @Override
    public void onSuccess(int status, String msg, String[] info) {
        try {
            // Success needs a non-empty info array; a null info throws on length and is caught
            // below as a failure.
            if (status == 0 && info.length > 0) {
                com.alibaba.fastjson.JSONObject obj = com.alibaba.fastjson.JSON.parseObject(info[0]);
                com.albetix.phone.bean.UserBean u = com.alibaba.fastjson.JSON.toJavaObject(obj, com.albetix.phone.bean.UserBean.class);
                com.albetix.phone.AppConfig.getInstance().setUserBean(u);
                com.albetix.phone.utils.SpUtil.getInstance().setStringValue("userInfo", info[0]);

                String uid = obj.getString("id");
                String token = obj.getString("token");
                String wangyi_device = obj.getString("acd_device");
                AppConfig.getInstance().setDeviceIdWangyi(wangyi_device);

                obj.getString("ali_device");
                // An absent dfk or dsm reads as false.
                boolean dfk = obj.getBooleanValue("dfk");
                boolean dsm = obj.getBooleanValue("dsm");
                com.albetix.phone.AppConfig.getInstance().setLoginInfo(uid, token, true);
                if (obj.getIntValue("isreg") == 1) {
                    com.albetix.phone.utils.SpDeviceUtil.getInstance().setStringValue("new_user_register", "1");
                    // The flag is true only when dsm and dfk are both false; for example, dsm
                    // false and dfk true gives !(false|true), which is false.
                    HttpUtil.reportOP(uid, !(dsm | dfk));
                }
                com.umeng.analytics.MobclickAgent.onProfileSignIn(com.albetix.phone.AppConfig.COS, com.albetix.phone.AppConfig.getInstance().getUid());
                if (callback != null) {
                    callback.callback(true);
                }
            } else {
                // Token/device rejected: refresh the device token and retry a limited number of times
                if (status == 1008) {
                    // The counter is static and is not reset here; while it is below 4, a retry
                    // runs and the early return leaves the outcome to the retry chain.
                    if (HttpUtil.numberTryLogin < 4) {
                        HttpUtil.numberTryLogin++;
                        LauncherActivity.resetTokenDevice(new RetryLoginCallback(this, msg));
                        return;
                    }
                }
                if (callback != null) {
                    callback.callback(false);
                }
                if (showError) {
                    ToastUtils.show(msg);
                }
            }
        } catch (Exception e) {
            // A parse failure reports false, with no toast even when showError is set.
            if (callback != null) {
                callback.callback(false);
            }
        }
    }

    @Override
    public void onError() {
        if (callback != null) {
            callback.callback(false);
        }
        if (showError) {
            ToastUtils.show(WordUtil.getString(R.string.loginActivity_login_error));
        }
    }
}
