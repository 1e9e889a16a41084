/*
 * Exercises the app's HTTP layer against the rule's server. It covers launcher login in both
 * server modes, renewal of a refused device id, the toast left when login fails, refusal of an
 * unsigned request, cancellation, and the version-check dialog. The launch helper builds the
 * launcher and waits for one of two outcomes, finishing or a toast, which the login tests then
 * tell apart. Several tests set static state such as AppConfig.serverVersion or
 * HttpUtil.numberTryLogin before launching, because the login path reads it.
 */
package com.albetix.phone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.albetix.phone.activity.LauncherActivity;
import com.albetix.phone.activity.MainActivity;
import com.albetix.phone.http.HttpCallback;
import com.albetix.phone.http.HttpConsts;
import com.albetix.phone.http.HttpUtil;
import com.albetix.phone.utils.VersionUtil;

import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class HttpLayerTest {
    @Rule
    public ServerRule rule = new ServerRule();

    private Activity launch() {
        Activity launcher = Robolectric.buildActivity(LauncherActivity.class).setup().get();
        // Returns on whichever comes first. The renewed-device test expects the launcher to be
        // finishing, and the failed-login test expects a toast with the launcher still open.
        ServerRule.waitUntil(() -> launcher.isFinishing() || ShadowToast.getLatestToast() != null);
        return launcher;
    }

    @Test
    public void signedLoginAndGetReachServerInBothModes() {
        // Each pass sets one of the two server modes, the empty string and then "v2", launches
        // again and checks that uid, token and nickname match the user the server keeps for this
        // device.
        for (String mode : new String[] {"", "v2"}) {
            AppConfig.serverVersion = mode;
            Activity launcher = launch();
            assertEquals(MainActivity.class.getName(), shadowOf(launcher).getNextStartedActivity().getComponent().getClassName());
            String device = AppConfig.getInstance().getPhoneDeviceId();
            assertEquals(String.valueOf(rule.server.userOf(device).id), AppConfig.getInstance().getUid());
            assertEquals(rule.server.userOf(device).token, AppConfig.getInstance().getToken());
            assertEquals("Guest" + AppConfig.getInstance().getUid(), AppConfig.getInstance().getUserBean().getUserNiceName());
            // Starts at -1 so the wait below ends only once onSuccess has stored the code 0.
            AtomicInteger code = new AtomicInteger(-1);
            HttpUtil.checkAppVersion(new HttpCallback() {
                @Override
                public void onSuccess(int c, String msg, String[] info) {
                    code.set(c);
                }
            });
            ServerRule.waitUntil(() -> code.get() == 0);
        }
        // The first login of each device registered it, and reported the registration.
        assertTrue(rule.server.calls.contains("reportOP"));
    }

    @Test
    public void refusedDeviceIsRenewedAndLoginRetried() {
        // With the retry counter at 0, login still has retries left, so the refused id is replaced
        // by a new one and login succeeds with the user the server maps to it.
        HttpUtil.numberTryLogin = 0;
        String refused = AppConfig.getInstance().getPhoneDeviceId();
        rule.server.rejectedDevices.add(refused);
        Activity launcher = launch();
        assertTrue(launcher.isFinishing());
        assertFalse(refused.equals(AppConfig.getInstance().getPhoneDeviceId()));
        assertEquals(String.valueOf(rule.server.userOf(AppConfig.getInstance().getPhoneDeviceId()).id), AppConfig.getInstance().getUid());
    }

    @Test
    public void failedLoginStaysOnLauncherWithItsMessage() {
        // The device stays refused once the retries are used up.
        HttpUtil.numberTryLogin = 4;
        rule.server.rejectedDevices.add(AppConfig.getInstance().getPhoneDeviceId());
        Activity launcher = launch();
        assertFalse(launcher.isFinishing());
        assertNull(shadowOf(launcher).getNextStartedActivity());
        assertEquals("This device is not allowed, please retry", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void unsignedRequestIsRefused() throws Exception {
        // Built by hand with a plain OkHttp client and _sign=0, so the server sees an unsigned
        // request and must answer with ret 406.
        okhttp3.Response response = new okhttp3.OkHttpClient().newCall(new okhttp3.Request.Builder()
                .url(rule.server.url() + "/api/public/?service=Home.getForceUpdate&_sign=0").build()).execute();
        assertTrue(response.body().string().contains("\"ret\":406"));
    }

    @Test
    public void cancelledRequestAnswersNothing() {
        AtomicInteger successes = new AtomicInteger();
        AtomicInteger finished = new AtomicInteger();
        HttpUtil.checkAppVersion(new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                successes.incrementAndGet();
            }

            @Override
            public void onFinish() {
                finished.incrementAndGet();
            }
        });
        // Cancels by the same HttpConsts key the force-update call uses. The callback must still
        // reach onFinish once while onSuccess never runs.
        HttpUtil.cancel(HttpConsts.GET_Force_UpdateAPp);
        ServerRule.waitUntil(() -> finished.get() == 1);
        assertEquals(0, successes.get());
    }

    /**
     * MainActivity may show a version dialog on its own; manual=true also calls
     * VersionUtil.checkVersion itself. The helper returns whichever dialog was shown last, once it
     * is showing.
     */
    private AlertDialog checkVersion(boolean manual) {
        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        if (manual) {
            VersionUtil.checkVersion(true, main);
        }
        ServerRule.waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    private static String message(AlertDialog dialog) {
        return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }

    @Test
    public void versionCheckOffersForcedNewerOrNone() {
        // The server offers 1.0.1 with a description, so the dialog shows "fixes" and keeps the
        // negative button visible, letting the user skip.
        rule.server.versionInfo.put("apk_ver", "1.0.1(tag1)");
        rule.server.versionInfo.put("apk_url", "http://127.0.0.1/app.apk");
        rule.server.versionInfo.put("apk_des", "fixes");
        AlertDialog newer = checkVersion(false);
        assertEquals("fixes", message(newer));
        assertEquals(View.VISIBLE, newer.getButton(DialogInterface.BUTTON_NEGATIVE).getVisibility());
        newer.dismiss();

        // Adding a forced version of 1.0.0 hides the negative button (GONE), so the offer cannot
        // be declined.
        rule.server.versionInfo.put("apk_force_ver", "1.0.0(tag2)");
        AlertDialog forced = checkVersion(false);
        assertEquals(View.GONE, forced.getButton(DialogInterface.BUTTON_NEGATIVE).getVisibility());
        forced.dismiss();

        // With both the offered and the forced version emptied and only apk_handle_ver set, a
        // manual check shows the version_found_new_now string as its message.
        rule.server.versionInfo.put("apk_force_ver", "");
        rule.server.versionInfo.put("apk_ver", "");
        rule.server.versionInfo.put("apk_handle_ver", "1.0.0(tag1)");
        AlertDialog none = checkVersion(true);
        assertEquals(none.getContext().getString(R.string.version_found_new_now), message(none));
    }
}
