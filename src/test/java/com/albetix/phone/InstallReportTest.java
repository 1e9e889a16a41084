/*
 * Checks the install report: a trace id taken from the clipboard is sent to the server once, then
 * reused without a second report. The app already reports on start, so the test first waits for
 * that call to end. It then clears the trace id, both the static field and the stored value, so
 * the next report acts as a first one.
 */
package com.albetix.phone;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.util.Base64;

import com.renvario.statisticslib.basehttp.HttpURLConnectUtils;
import com.renvario.statisticslib.interfaces.AppInstallListener;
import com.renvario.statisticslib.utils.StartWithChannelUtils;
import com.renvario.statisticslib.utils.TraceSPUtils;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import okhttp3.OkHttpClient;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class InstallReportTest {
    @Rule
    public ServerRule rule = new ServerRule();

    /**
     * Calls init with the app's configured id, channel and URL, and waits until either callback
     * sets the result. A failure comes back as "failed: " plus its message, which then shows in
     * the equality check.
     */
    private String report() {
        Application app = RuntimeEnvironment.getApplication();
        AtomicReference<String> tid = new AtomicReference<>();
        StartWithChannelUtils.init(app, app.getString(R.string.install_report_ymid), app.getString(R.string.install_report_channel),
                app.getString(R.string.install_report_url), new AppInstallListener() {
                    @Override
                    public void onSuccess(String id, String bindData) {
                        tid.set(id);
                    }

                    @Override
                    public void onFail(String msg) {
                        tid.set("failed: " + msg);
                    }
                });
        ServerRule.waitUntil(() -> tid.get() != null);
        return tid.get();
    }

    @Test
    public void reportSendsTheClipboardTraceIdOnceAndReusesIt() throws Exception {
        // The app's own report at its start ends first; then its id is forgotten, in memory and
        // stored, as on a new install.
        Field client = HttpURLConnectUtils.class.getDeclaredField("sClient");
        client.setAccessible(true);
        OkHttpClient reporter = (OkHttpClient) client.get(null);
        // Waiting until the library's OkHttp client has no running calls stops the start-up report
        // from writing an id after it is cleared.
        ServerRule.waitUntil(() -> reporter.dispatcher().runningCallsCount() == 0);
        Field tid = StartWithChannelUtils.class.getDeclaredField("mTid");
        tid.setAccessible(true);
        tid.set(null, null);
        TraceSPUtils.INSTANCE.setTraceId(RuntimeEnvironment.getApplication(), "");
        ClipboardManager clipboard = (ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
        // The clipboard holds "-ht-" followed by the Base64 of "T77", and the report must return
        // the decoded "T77".
        clipboard.setPrimaryClip(ClipData.newPlainText("trace", "-ht-" + Base64.encodeToString("T77".getBytes(), Base64.NO_WRAP)));
        assertEquals("T77", report());
        // The app's own report at its start may reach the server too; this one carries the id.
        List<Map<String, String>> sent = new ArrayList<>();
        // Filters on tid because the start-up report may also be in the list; exactly one entry
        // must carry T77, with channel "official".
        for (Map<String, String> form : rule.server.installReports) {
            if ("T77".equals(form.get("tid"))) sent.add(form);
        }
        assertEquals(1, sent.size());
        assertEquals("official", sent.get(0).get("ch"));
        // The report count is taken before the second call; an equal count afterwards means the
        // stored id was returned with no new request.
        int reports = rule.server.installReports.size();
        assertEquals("T77", report());
        assertEquals(reports, rule.server.installReports.size());
    }
}
