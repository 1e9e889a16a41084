/*
 * Reports an app install to a trace server once and hands the resulting trace id to an
 * AppInstallListener. init sets the report URL, channel and id, requires the APP_KEY manifest
 * entry, and fills the static device fields either by measuring or from values cached in
 * TraceSPUtils. initReport then either returns the id already known in memory or storage, or calls
 * reportInstall. reportInstall may replace the stored trace id with one read from the clipboard,
 * posts the device fields as a form and saves the returned tid. All state is static and shared, so
 * init must run before the report methods.
 */
package com.renvario.statisticslib.utils;

import android.app.Application;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.util.Base64;

import com.renvario.statisticslib.basehttp.HttpURLConnectUtils;
import com.renvario.statisticslib.bean.ScreenInfo;
import com.renvario.statisticslib.interfaces.AppInstallListener;

import java.io.IOException;
import java.util.HashMap;
import java.util.Locale;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.jetbrains.annotations.NotNull;
import org.json.JSONException;
import org.json.JSONObject;

public class StartWithChannelUtils {
    public static Application mApplication;
    //渠道号
    private static String mChannelCode = "";
    private static String mAppKey = "", mMerchantFlag = "", mTid, ymidString = "";
    private static String mAppId = "";
    private static String phoneModel, phoneVersion;
    private static String mParamError = "";
    private static String mBindData = "";
    private static String mHostIp = "";
    /**
     * Throws IllegalArgumentException when the APP_KEY meta-data is missing or empty. mApplication
     * is assigned before that check because isAppKeyEmpty reads it.
     */
    public static void init(Application mApplication, String ymid, String channelCode, String renvaRioUrl, AppInstallListener appInstallListener) {
        // "op" is the report's path under the URL, with exactly one slash before it.
        if(StartGetChannelTraceUtils.isLastCharacterSlash(renvaRioUrl)){
            // Worked: base/ becomes base/op, and base becomes base/op through the else branch.
            NetworkUtils.setTraceUrl(renvaRioUrl + "op");
        }else {
            NetworkUtils.setTraceUrl(renvaRioUrl + "/op");
        }

        ymidString = ymid;

        mChannelCode = channelCode;

        StartWithChannelUtils.mApplication = mApplication;
        if (isAppKeyEmpty()) {
            throw new IllegalArgumentException("请在AndroidManifest.xml中配置HHTraceSDK提供的AppKey");
        }

        ScreenInfo screenInfo;
        // A stored width of 0 or less means nothing is cached yet, so the device is measured now.
        // Otherwise every field comes from the cache.
        if (TraceSPUtils.INSTANCE.getTraceWidth(mApplication.getApplicationContext()) <= 0) {
            screenInfo = ScreenUtil.getScreenInfo(mApplication);
            // Sizes are in scaled-density units, rounded up: 1080 px at density 2.75 gives 392.73,
            // so 393.
            widthScreen = (int) Math.ceil(screenInfo.widthPixels / screenInfo.scaledDensity);
            heightScreen = (int) Math.ceil(screenInfo.heightPixels / screenInfo.scaledDensity);
            scaledDensity = screenInfo.scaledDensity;
            mHostIp = NetworkUtils.getHostIP();
            phoneModel = BuildHelper.getModel();
            phoneVersion = BuildHelper.getAndroidVersion();
        } else {
            widthScreen = TraceSPUtils.INSTANCE.getTraceWidth(mApplication.getApplicationContext());
            heightScreen = TraceSPUtils.INSTANCE.getTraceHeight(mApplication.getApplicationContext());
            scaledDensity = TraceSPUtils.INSTANCE.getTraceScale(mApplication.getApplicationContext());
            mHostIp = TraceSPUtils.INSTANCE.getTraceHostIP(mApplication.getApplicationContext());
            phoneModel = TraceSPUtils.INSTANCE.getTracePhoneModel(mApplication.getApplicationContext());
            phoneVersion = TraceSPUtils.INSTANCE.getTracePhoneVersion(mApplication.getApplicationContext());
        }
        initReport(appInstallListener);
    }

    private static int widthScreen, heightScreen;
    private static float scaledDensity;

    /**
     * With no tid in memory and none stored (null or empty), the install is reported. Otherwise
     * the stored id is loaded if needed and onSuccess is called at once, with no request.
     */
    private static void initReport(AppInstallListener appInstallListener) {
        // 没有上报过安装则上报安装
        if (mTid == null && (TraceSPUtils.INSTANCE.getTraceId(mApplication) == null || TraceSPUtils.INSTANCE.getTraceId(mApplication).length() <= 0)) {
            mAppId = mApplication.getApplicationInfo().packageName;
            TraceLog.d("mAppId---------: " + mAppId);
            TraceLog.d("renderer=" + TraceSPUtils.INSTANCE.getTraceGlr(mApplication.getApplicationContext()));
            reportInstall(appInstallListener);
        } else {
            if (mTid == null) {
                mTid = TraceSPUtils.INSTANCE.getTraceId(mApplication);
            }
            if (appInstallListener != null) {
                appInstallListener.onSuccess(mTid, mBindData);
            }
        }
    }

    /**
     * Re-reads the APP_KEY meta-data into mAppKey on every call, so mAppKey is current before the
     * form is built. Null or empty counts as empty.
     */
    private static Boolean isAppKeyEmpty() {
        if (mApplication == null) {
            throw new IllegalArgumentException("application不能为null");
        }
        mAppKey = StartGetChannelTraceUtils.getMetaDataFromApp(mApplication, "com.RenvaRioSDK.APP_KEY");
        TraceLog.d("isAppKeyEmpty-mAppKey=" + mAppKey);
        return mAppKey == null || mAppKey.isEmpty();
    }

    /**
     * Same pattern for the merchant flag: the value is stored in mMerchantFlag, and null or empty
     * counts as empty.
     */
    private static Boolean isMerchantFlagEmpty() {
        if (mApplication == null) {
            throw new IllegalArgumentException("application不能为null");
        }
        mMerchantFlag = StartGetChannelTraceUtils.getMetaDataFromApp(mApplication, "com.RenvaRioSDK.merchant_flag");
        TraceLog.d("isMerchantFlagEmpty-mMerchantFlag=" + mMerchantFlag);
        return mMerchantFlag == null || mMerchantFlag.isEmpty();
    }

    /**
     * True when no trace URL is set; init sets one before any report.
     */
    private static Boolean isTraceUrlEmpty() {
        if (mApplication == null) {
            throw new IllegalArgumentException("application不能为null");
        }
        return NetworkUtils.getTraceUrl() == null || NetworkUtils.getTraceUrl().isEmpty();
    }


    /**
     * Fails early with a fixed reason when the trace URL or the app key is missing, so no request
     * is sent without them.
     */
    private static void reportInstall(AppInstallListener installListener) {
        if (isTraceUrlEmpty()) {
            if (installListener != null) {
                installListener.onFail("TraceUrlIsEmpty");
            }
            return;
        }
        if (isAppKeyEmpty()) {
            if (installListener != null) {
                installListener.onFail("AppKeyIsEmpty");
            }
            return;
        }

        // The stored trace id is the default; an "-ht-" clipboard entry replaces it.
        String traceId = TraceSPUtils.INSTANCE.getTraceIDStr(mApplication);
        String baseStr;
        try {
            // Any clipboard error is swallowed by the outer catch, which leaves the stored trace
            // id in place.
            ClipboardManager cm = (ClipboardManager) mApplication.getSystemService(Context.CLIPBOARD_SERVICE);
            ClipData clipData = cm.getPrimaryClip();
            if (null != clipData) {
                // Items are scanned in order. A "|||" item doesn't stop the scan, but the first
                // "-ht-" item ends it.
                for (int i = 0; i < clipData.getItemCount(); i++) {
                    CharSequence str = clipData.getItemAt(i).getText();
                    CharSequence html = clipData.getItemAt(i).getHtmlText();

                    if (html != null) {
                        TraceLog.d("clipdata-html: " + html.toString());
                    }
                    String string = "";
                    // An item without text makes toString throw. The catch leaves string empty, so
                    // both prefix tests skip that item.
                    try {
                        string = str.toString();
                    } catch (Exception ex) {
                    }
                    // The text after the three-character prefix is parsed as JSON and its code
                    // field is saved. A parse error or a missing field saves nothing.
                    if (!string.isEmpty() && string.startsWith("|||")) {
                        baseStr = string.substring(3);

                        try {
                            JSONObject jsonObject = new JSONObject(baseStr);
                            String code = jsonObject.getString("code");
                            TraceSPUtils.INSTANCE.setTraceCodeStr(mApplication, code);
                        } catch (Exception ex) {
                        }

                        TraceLog.d("baseStr: " + baseStr);
                    }
                    // The text after the four-character prefix is Base64-decoded with the platform
                    // default charset and becomes the trace id sent as tid.
                    if (!string.isEmpty() && string.startsWith("-ht-")) {
                        baseStr = string.substring(4);
                        TraceLog.d("baseStr: " + baseStr);
                        byte[] traceIdBytes = Base64.decode(baseStr.getBytes(), Base64.DEFAULT);
                        traceId = new String(traceIdBytes);
                        TraceLog.d("traceId: " + traceId);
                        break;
                    }
                }
            } else {
                TraceLog.d("clipdata is empty");
            }

        } catch (Exception e) {
        }

        // The GL renderer and version are taken as stored by TraceSPUtils, not measured here.
        String glRenderer = TraceSPUtils.INSTANCE.getTraceGlr(mApplication.getApplicationContext());
        String glVersion = TraceSPUtils.INSTANCE.getTraceGlv(mApplication.getApplicationContext());
        HashMap<String, String> map = new HashMap<>();
        map.put("sw", widthScreen + "");
        map.put("sh", heightScreen + "");
        // Locale.CHINA fixes the decimal point, and %.2f gives two places: 2.75 stays 2.75 and 3.0
        // becomes 3.00.
        map.put("ss", String.format(Locale.CHINA, "%.2f", scaledDensity));
        map.put("glr", glRenderer);
        map.put("glv", glVersion);
        map.put("ou", "https://www.baidu.com");
        map.put("bid", ymidString);
        map.put("li", mHostIp);
        map.put("ak", mAppKey);
        map.put("ch", mChannelCode);
        map.put("pr", "");
        map.put("os", "android");
        map.put("tid", traceId);
        TraceLog.d("renvario-url=" + NetworkUtils.getTraceUrl());

        // With a trace URL of base/op, this posts to base/op/?s=Report.Index.Index.
        String installUrl = NetworkUtils.getTraceUrl() + "/?s=Report.Index.Index";
        TraceLog.i("installUrl=" + installUrl);
        TraceLog.i("install-map=" + map.toString());
        HttpURLConnectUtils.DoHttpPost(installUrl, map, new Callback() {
            @Override
            public void onFailure(@NotNull Call call, @NotNull IOException e) {
                TraceLog.i("install-e=" + e);
                if (installListener != null) {
                    installListener.onFail(e.toString());
                }
            }

            @Override
            public void onResponse(@NotNull Call call, @NotNull Response response) throws IOException {
                TraceLog.i("result=" + response.body().toString());
                // If the body isn't JSON, ret stays 0 and responseJson stays null.
                int ret = 0;
                JSONObject responseJson = null;
                try {
                    responseJson = new JSONObject(response.body().string());
                    ret = responseJson.optInt("ret");
                } catch (JSONException e) {
                }
                try {

                    String errorMsg = responseJson.optString("msg");


                    // Only ret 200 counts as success. The tid from data is kept in mTid and
                    // stored, so the next initReport reuses it without reporting again.
                    if (ret == 200) {
                        JSONObject dataJson = null;
                        try {
                            dataJson = responseJson.getJSONObject("data");
                        } catch (JSONException ex) {
                        }
                        mTid = dataJson.optString("tid");
                        TraceSPUtils.INSTANCE.setTraceId(mApplication, mTid);

                        if (installListener != null) {
                            installListener.onSuccess(mTid, mBindData);
                        }
                    } else {
                        // Any other ret passes the server msg to onFail. The error is stored only
                        // when a listener exists.
                        mParamError = errorMsg;
                        if (installListener != null) {
                            installListener.onFail(errorMsg);
                            TraceSPUtils.INSTANCE.setTraceErr(mApplication, mParamError);
                        }
                    }


                } catch (Exception ex) {
                    // Any exception while handling the reply lands here, including one from a null
                    // responseJson or a missing data object. The listener gets the literal text
                    // errorMsg, and the exception text is saved as the trace error.
                    mParamError = ex.toString();
                    if (installListener != null) {
                        installListener.onFail("errorMsg");
                        TraceSPUtils.INSTANCE.setTraceErr(mApplication, mParamError);
                    }
                }
            }
        });

    }
}
