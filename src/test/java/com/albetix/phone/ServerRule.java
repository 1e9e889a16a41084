package com.albetix.phone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.Uri;

import androidx.appcompat.app.AlertDialog;

import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.function.BooleanSupplier;

import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import com.albetix.phone.activity.MainActivity;
import com.albetix.phone.http.HttpUtil;
import com.albetix.phone.interfaces.CommonCallback;

import standin.StandInServer;

/** Starts the stand-in server for a test and points the app's API host at it. */
public class ServerRule extends ExternalResource {
    /** The port of the shield's source that the settings name. */
    public static final int PORT = Uri.parse(RuntimeEnvironment.getApplication().getResources()
            .getStringArray(R.array.shield_url_sources)[0]).getPort();
    /**
     * A new server for each test, stopped in after().
     */
    public StandInServer server;

    @Override
    protected void before() throws Throwable {
        // Listens on the port the shield's first source names, so the shield's requests reach this
        // server.
        server = new StandInServer().start(PORT);
        // Set before any request, so every API call goes to this server.
        AppConfig.setHost(server.url());
        AppConfig.serverVersion = "";
    }

    @Override
    protected void after() {
        server.stop();
    }

    /** Runs the main looper, its clock in step, until the condition holds, for at most 15 s. */
    public static void waitUntil(BooleanSupplier condition) {
        // A wall-clock deadline, apart from the looper clock that each pass moves 20 ms on.
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            // Checked only when the condition fails, so one that already holds never times out.
            assertTrue("timed out", System.currentTimeMillis() < end);
            // Runs posted and delayed main-thread work. The sleep gives network threads real time.
            ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    /**
     * Taps the main screen's left button, then the item at the position of the list it shows
     * (none when -1), and returns the Intent that the app started, checked to open the screen.
     */
    public static Intent tapMainEntry(int button, int item, Class<?> screen) {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(button).performClick();
        // A negative item skips the dialog, for a button that starts the screen directly.
        if (item >= 0) {
            // The list dialog appears only after an answer, so it is polled.
            waitUntil(() -> ShadowDialog.getShownDialogs().stream().anyMatch(d -> d instanceof AlertDialog));
            AlertDialog list = (AlertDialog) ShadowDialog.getShownDialogs().stream().filter(d -> d instanceof AlertDialog).findFirst().get();
            list.getListView().performItemClick(null, item, 0);
        }
        // getNextStartedActivity takes the intent off the queue, so a second call returns the next
        // one.
        Intent intent = Shadows.shadowOf(main).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /** Logs the device's guest in, as the launcher does, and waits for it. */
    public static void login() {
        AtomicBoolean loggedIn = new AtomicBoolean();
        HttpUtil.guestlogin(null, false, new CommonCallback<Boolean>() {
            @Override
            public void callback(Boolean ok) {
                // A false answer leaves the flag down, so a failed login ends in the 15 s timeout.
                loggedIn.set(ok);
            }
        });
        waitUntil(loggedIn::get);
    }
}
