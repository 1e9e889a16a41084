/*
 * Asserts nothing, so the run fails only on an exception, for instance a started screen class that
 * cannot be loaded or a target folder that does not exist. The server is started and stopped
 * inside the test rather than through ServerRule, but on that rule's port.
 */
package com.albetix.phone;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.albetix.phone.activity.LauncherActivity;

import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import standin.StandInServer;

/**
 * The program's start in its host, with the stand-in server: opens LauncherActivity, follows each screen it opens, prints
 * each one's activity and visible texts, and saves the last screen as target/last-screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {

    @Test
    public void start() throws Exception {
        StandInServer server = new StandInServer().start(ServerRule.PORT);
        Activity screen = Robolectric.buildActivity(LauncherActivity.class).setup().get();
        while (true) {
            Intent next = null;
            // Each try runs 50 ms of looper time and sleeps 50 ms of real time so background work
            // can finish. With 100 tries, a screen has about 5 seconds to start the next one.
            for (int i = 0; i < 100 && next == null; i++) {
                ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
                Thread.sleep(50);
                // Taking the next started intent also removes it, so each intent is followed once.
                next = shadowOf(screen).getNextStartedActivity();
            }
            System.out.println("SCREEN " + screen.getClass().getName());
            printTexts(screen.getWindow().getDecorView());
            if (next == null) {
                break;
            }
            // The next screen is built from the started intent's own component and extras, so it
            // sees what the app passed.
            screen = Robolectric.buildActivity(
                    Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
        }
        View root = screen.getWindow().getDecorView();
        // The Config qualifiers give a 360 by 640 dp screen at 2 pixels per dp, so the shot is
        // about 720 by 1280. NATIVE graphics mode makes draw fill real pixels.
        Bitmap shot = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(shot));
        try (FileOutputStream out = new FileOutputStream("target/last-screen.png")) {
            // PNG is lossless, so the quality of 100 is ignored.
            shot.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("PNG target/last-screen.png");
        server.stop();
    }

    private static void printTexts(View view) {
        // A view that is invisible or gone is skipped together with its whole subtree, and empty
        // texts are not printed.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  TEXT " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
