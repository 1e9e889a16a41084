/*
 * Shows a captcha challenge over an Activity and hands a successful validation token to the caller
 * through RetryAction. show builds a configuration with the language from resolveLangType, a
 * listener, tap-outside dismissal and a timeout. It then initializes the shared Captcha instance
 * with that configuration and starts validation. A non-empty token makes the listener show a
 * waiting dialog and call retry with the token; empty tokens and SDK errors become toasts.
 */
package com.albetix.phone.utils;

import android.app.Activity;
import android.text.TextUtils;

import com.hjq.toast.ToastUtils;
import com.kongzue.dialogx.dialogs.WaitDialog;
import com.netease.nis.captcha.Captcha;
import com.netease.nis.captcha.CaptchaConfiguration;
import com.netease.nis.captcha.CaptchaListener;
import com.albetix.phone.AppConfig;
import com.albetix.phone.R;

/**
 * 易盾验证码单例封装：init -> validate -> 回调
 */
public final class YidunCaptchaHelper {

    /**
     * 管理后台生成的验证码 ID（必填）
     */
    private static final String CAPTCHA_ID = "YOUR_CAPTCHA_ID";
    /**
     * Captcha timeout: 15 * 1000 = 15000 ms.
     */
    private static final int TIMEOUT_MS = 15 * 1000;

    /**
     * Private constructor, so the class is used only through its static methods.
     */
    private YidunCaptchaHelper() {
    }

    /**
     * Callback that receives the validate token so the caller can repeat its request with it.
     */
    public interface RetryAction {
        void retry(String validate);
    }

    public static void show(Activity activity, YidunCaptchaHelper.RetryAction action) {
        // A null activity or action returns silently without showing a captcha.
        if (activity == null || action == null) return;
        CaptchaConfiguration config = new CaptchaConfiguration.Builder()
                .captchaId(CAPTCHA_ID)
                .languageType(resolveLangType())
                .listener(new CaptchaListener() {

                    @Override
                    public void onCaptchaShow() {
                    }

                    // The waiting dialog is shown before retry and is not dismissed here.
                    @Override
                    public void onValidate(String result, String validate, String message, String sign1, String sign2) {
                        if (!TextUtils.isEmpty(validate)) {
                            WaitDialog.show(WordUtil.getString(R.string.loginActivity_sendingcode));
                            action.retry(validate);
                        } else {
                            ToastUtils.show(WordUtil.getString(R.string.loginActivity_senderrorretry));
                        }
                    }

                    // Shows the SDK's error message text as is.
                    @Override
                    public void onError(int status, String message) {
                        ToastUtils.show(message);
                    }


                    @Override
                    public void onClose(Captcha.CloseType closeType) {
                    }
                })
                // 点击空白处关闭
                .touchOutsideDisappear(true)
                // 超时，毫秒
                .timeout(TIMEOUT_MS)
                .build(activity);
        // init must run before validate so the challenge uses this call's configuration, including
        // the listener that holds this action.
        Captcha.getInstance().init(config);
        Captcha.getInstance().validate();
    }

    /**
     * Maps AppConfig.currentLanguageServer, case-insensitively, to a captcha language; null or any
     * unlisted value falls back to English. For example, "ZH-CN" is lowercased to "zh-cn" and
     * gives simplified Chinese.
     */
    private static CaptchaConfiguration.LangType resolveLangType() {
        String langServer = AppConfig.currentLanguageServer;
        if (langServer == null) {
            return CaptchaConfiguration.LangType.LANG_EN;
        }
        String key = langServer.toLowerCase();
        switch (key) {
            case "zh-cn":
                return CaptchaConfiguration.LangType.LANG_ZH_CN;
            case "zh-cht":
                // 繁体
                return CaptchaConfiguration.LangType.LANG_ZH_TW;
            case "en":
                return CaptchaConfiguration.LangType.LANG_EN;
            case "jp":
                return CaptchaConfiguration.LangType.LANG_JA;
            case "vn":
                return CaptchaConfiguration.LangType.LANG_VI;
            case "id":
                try {
                    return CaptchaConfiguration.LangType.LANG_ID;
                } catch (Throwable ignore) {
                    // 若 SDK 不包含印尼语常量，退化为英文
                    return CaptchaConfiguration.LangType.LANG_EN;
                }
            default:
                return CaptchaConfiguration.LangType.LANG_EN;
        }
    }

}
