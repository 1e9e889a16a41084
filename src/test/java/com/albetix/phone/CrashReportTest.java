/*
 * Checks that the crash handler keeps a crash file while the rule's server refuses the upload and
 * deletes it once an upload succeeds. The same handler is started twice, and the server's refusal
 * flag is flipped between the two runs.
 */
package com.albetix.phone;

import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.netease.nis.crashreport.BaseNdkHandler;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CrashReportTest {
    @Rule
    public ServerRule rule = new ServerRule();

    @Test
    public void crashFileIsKeptAfterRefusedUploadAndDeletedAfterUpload() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        BaseNdkHandler handler = new BaseNdkHandler(app, app.getString(R.string.crash_report_url));
        File crash = new File(handler.getCrashDir(), "crash-1.txt");
        Files.write(crash.toPath(), "SIGSEGV in libgame.so".getBytes(StandardCharsets.UTF_8));

        rule.server.refuseCrashReports = true;
        handler.start();
        ServerRule.waitUntil(() -> rule.server.calls.contains("/crash/upload"));
        // The call being seen does not mean the refused answer has been handled, so the pause
        // gives the handler time to act before the file is checked.
        Thread.sleep(300);
        assertTrue(crash.exists());

        rule.server.refuseCrashReports = false;
        handler.start();
        ServerRule.waitUntil(() -> !crash.exists());
        assertTrue(rule.server.crashReports.get(0).contains("SIGSEGV in libgame.so"));
    }
}
