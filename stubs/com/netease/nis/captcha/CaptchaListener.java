// Stand-in for the NetEase captcha SDK, a verification service that is not served: the called members only.
package com.netease.nis.captcha;

public interface CaptchaListener {
    void onCaptchaShow();

    void onValidate(String result, String validate, String message, String sign1, String sign2);

    void onError(int status, String message);

    void onClose(Captcha.CloseType closeType);
}
