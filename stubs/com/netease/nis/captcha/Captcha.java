// Stand-in for the NetEase captcha SDK, a verification service that is not served: the called members only.
// validate() shows a plain dialog asking for the answer: a non-empty answer validates with a
// fresh token, an empty one validates with none, and no answer within the timeout is an error.
package com.netease.nis.captcha;

import android.app.AlertDialog;
import android.os.Handler;
import android.os.Looper;
import android.widget.EditText;

import java.util.UUID;

public class Captcha {
    public enum CloseType { USER_CLOSE, VERIFY_SUCCESS_CLOSE }

    private static final Captcha instance = new Captcha();
    private CaptchaConfiguration config;

    public static Captcha getInstance() {
        return instance;
    }

    public void init(CaptchaConfiguration configuration) {
        config = configuration;
    }

    public void validate() {
        CaptchaConfiguration c = config;
        EditText answer = new EditText(c.context);
        Handler handler = new Handler(Looper.getMainLooper());
        AlertDialog dialog = new AlertDialog.Builder(c.context).setView(answer).setCancelable(c.touchOutsideDisappear)
                .setPositiveButton(android.R.string.ok, null).create();
        Runnable timeout = () -> {
            dialog.dismiss();
            c.listener.onError(-1, "timeout");
        };
        dialog.show();
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(v -> {
            handler.removeCallbacks(timeout);
            dialog.dismiss();
            boolean answered = answer.getText().length() > 0;
            c.listener.onValidate(String.valueOf(answered), answered ? UUID.randomUUID().toString() : "", "", "", "");
            c.listener.onClose(CloseType.VERIFY_SUCCESS_CLOSE);
        });
        c.listener.onCaptchaShow();
        handler.postDelayed(timeout, c.timeout);
    }
}
