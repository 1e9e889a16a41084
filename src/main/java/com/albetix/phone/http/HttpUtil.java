package com.albetix.phone.http;

import android.app.Activity;

import com.albetix.phone.interfaces.CommonCallback;

/**
 * The app's calls to its server, one method per service.
 */
public class HttpUtil {
    /** Logins retried after the server refused the device (status 1008). */
    public static int numberTryLogin;

    public static void cancel(String tag) {
        HttpClient.getInstance().cancel(tag);
    }

    /** Logs in as the guest of this device. */
    public static void guestlogin(Activity activity, boolean showError, CommonCallback callback) {
        HttpClient.getInstance().post(HttpConsts.LOGIN, HttpConsts.LOGIN)
                .params("type", "guest")
                .execute(new LoginHttpCallback(callback, activity, showError));
    }

    /** Reports a new registration; organic is true when it came with no channel data. */
    public static void reportOP(String uid, boolean organic) {
        HttpClient.getInstance().post("reportOP", "reportOP")
                .params("uid", uid)
                .params("organic", organic ? 1 : 0)
                .execute(new HttpCallback() {
                    @Override
                    public void onSuccess(int code, String msg, String[] info) {
                    }
                });
    }

    public static void checkAppVersion(HttpCallback callback) {
        HttpClient.getInstance().get(HttpConsts.GET_Force_UpdateAPp, HttpConsts.GET_Force_UpdateAPp)
                .execute(callback);
    }
}
