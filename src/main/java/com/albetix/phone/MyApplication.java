/*
 * Starts the app in a fixed order. It first copies the log endpoint and server version from string
 * resources into AppConfig, then starts the shield and gives it its source lists from array
 * resources. Next it hands a DifferenceClass to MyApplicationAssistant and runs the assistant's
 * start. Last, it starts the dialog library, the native crash reporter and the install report.
 */
package com.albetix.phone;

import android.app.Application;

import com.kongzue.dialogx.DialogX;
import com.albetix.phone.utils.L;
import com.netease.nis.crashreport.BaseNdkHandler;
import com.renvario.statisticslib.interfaces.AppInstallListener;
import com.renvario.statisticslib.utils.StartWithChannelUtils;

import cn.alnozo.skyshield.SkyShield;
import cn.alnozo.skyshield.SkyUrlHostModel;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The app: starts the shield on the sources its settings name, then hands the rest of the start to MyApplicationAssistant.
 */
public class MyApplication extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        // These two are set before any other step, so the code run later in this method reads the
        // resource values and not AppConfig's empty defaults.
        AppConfig.logEndPoint = getString(R.string.log_endpoint);
        AppConfig.serverVersion = getString(R.string.server_version);
        // getInstance below is used only after initApplication has been given this context and the
        // shield app id.
        SkyShield.initApplication(this, AppConfig.SHIELD_APP_ID);
        SkyShield shield = SkyShield.getInstance();
        shield.setBucketSources(Arrays.asList(getResources().getStringArray(R.array.shield_bucket_sources)));
        shield.setUrlSources(Arrays.asList(getResources().getStringArray(R.array.shield_url_sources)));
        shield.setUrlEncryptSources(Arrays.asList(getResources().getStringArray(R.array.shield_encrypt_sources)));
        List<SkyUrlHostModel> randomSources = new ArrayList<>();
        for (String source : getResources().getStringArray(R.array.shield_random_sources)) {
            // Each entry must hold a colon. For example "abc:hour" gives name "abc" with SkyHour,
            // and "abc:day" or any other second part gives SkyDay. An entry with no colon makes
            // nameAndTime[1] throw.
            String[] nameAndTime = source.split(":");
            // Every random source is built with https off and encryption on, whatever the entry
            // says.
            randomSources.add(new SkyUrlHostModel(false, true, nameAndTime[0],
                    "hour".equals(nameAndTime[1]) ? SkyUrlHostModel.SkyTypeForTime.SkyHour : SkyUrlHostModel.SkyTypeForTime.SkyDay));
        }
        shield.setUrlRandomSources(randomSources);
        shield.setDNSList(Arrays.asList(getResources().getStringArray(R.array.shield_dns_list)));
        // The DifferenceClass is set before the assistant's onCreate, so it is in place when the
        // assistant starts.
        MyApplicationAssistant.getInstance().setDifferenceClass(new DifferenceClass());
        MyApplicationAssistant.getInstance().onCreate(this);
        DialogX.init(this);
        new BaseNdkHandler(this, getString(R.string.crash_report_url)).start();
        StartWithChannelUtils.init(this, getString(R.string.install_report_ymid), getString(R.string.install_report_channel),
                getString(R.string.install_report_url), new AppInstallListener() {
                    // Both install report results are only logged. Start-up does not wait on them
                    // or change anything because of them.
                    @Override
                    public void onSuccess(String tid, String bindData) {
                        L.e("install report " + tid);
                    }

                    @Override
                    public void onFail(String msg) {
                        L.e("install report failed: " + msg);
                    }
                });
    }

    @Override
    public void onTerminate() {
        // The assistant is torn down before the framework's onTerminate runs.
        MyApplicationAssistant.getInstance().onTerminate();
        super.onTerminate();
    }
}
