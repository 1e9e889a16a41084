package com.albetix.phone.activity;

import android.content.Intent;

import com.albetix.phone.AppConfig;
import com.albetix.phone.R;
import com.albetix.phone.http.HttpConsts;
import com.albetix.phone.http.HttpUtil;
import com.albetix.phone.interfaces.CommonCallback;
import com.albetix.phone.utils.L;
import com.hjq.toast.ToastUtils;

import cn.alnozo.skyshield.SkyShield;

/**
 * The launcher screen: asks the shield for the API address, logs in as this device's guest, then opens the main screen. A failed login
 * stays here with its message.
 */
public class LauncherActivity extends AbsActivity {
    @Override
    protected int getLayoutId() {
        return R.layout.activity_launcher;
    }

    @Override
    protected void main() {
        // The host must come from the shield before any request, so login runs only after an OK
        // reply. On any other code the third value is shown and the screen stays; the shield's log
        // lines go to L.e.
        SkyShield.getInstance().getSkyShieldWithKey(HttpConsts.WEB_API, (code, type, url) -> {
            if (code == SkyShield.SKY_RESULT_OK) {
                AppConfig.setHost(url);
                login();
            } else {
                ToastUtils.show(url);
            }
        }, (level, log) -> L.e(log));
    }

    private void login() {
        HttpUtil.guestlogin(this, true, new CommonCallback<Boolean>() {
            @Override
            public void callback(Boolean success) {
                if (success) {
                    // Finished after the main screen starts, so back from there does not return
                    // here.
                    startActivity(new Intent(mContext, MainActivity.class));
                    finish();
                }
            }
        });
    }

    /** Gives this device a new id, for the server refused the old one. */
    public static void resetTokenDevice(CommonCallback<Boolean> callback) {
        // Only a new device id; the callback is always called at once with true.
        AppConfig.getInstance().newPhoneDeviceId();
        callback.callback(true);
    }
}
