// Stand-in for the NetEase captcha SDK, a verification service that is not served: the called members only.
package com.netease.nis.captcha;

import android.content.Context;

public class CaptchaConfiguration {
    public enum LangType { LANG_ZH_CN, LANG_ZH_TW, LANG_EN, LANG_JA, LANG_VI, LANG_ID }

    final Context context;
    final String captchaId;
    final LangType langType;
    final CaptchaListener listener;
    final boolean touchOutsideDisappear;
    final int timeout;

    private CaptchaConfiguration(Builder b, Context context) {
        this.context = context;
        this.captchaId = b.captchaId;
        this.langType = b.langType;
        this.listener = b.listener;
        this.touchOutsideDisappear = b.touchOutsideDisappear;
        this.timeout = b.timeout;
    }

    public static class Builder {
        private String captchaId;
        private LangType langType = LangType.LANG_EN;
        private CaptchaListener listener;
        private boolean touchOutsideDisappear;
        private int timeout;

        public Builder captchaId(String id) {
            captchaId = id;
            return this;
        }

        public Builder languageType(LangType type) {
            langType = type;
            return this;
        }

        public Builder listener(CaptchaListener l) {
            listener = l;
            return this;
        }

        public Builder touchOutsideDisappear(boolean b) {
            touchOutsideDisappear = b;
            return this;
        }

        public Builder timeout(int ms) {
            timeout = ms;
            return this;
        }

        public CaptchaConfiguration build(Context context) {
            return new CaptchaConfiguration(this, context);
        }
    }
}
