/*
 * Runs the app under Robolectric with ServerRule. One test follows the launcher to the main
 * screen. The others check when a return to MainActivity from the background starts
 * PatternLockActivity. The lock tests set the saved gesture and the lock switch through SpUtil
 * before backgroundAndReturn, then read the next started activity from the returned activity's
 * shadow.
 */
package com.albetix.phone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.GridLayout;

import com.albetix.phone.activity.LauncherActivity;
import com.albetix.phone.activity.MainActivity;
import com.albetix.phone.activity.PatternLockActivity;
import com.albetix.phone.utils.SpUtil;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import cn.alnozo.skyshield.SkyShield;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {
    @Rule
    public ServerRule rule = new ServerRule();

    @Test
    public void applicationStartsAndLauncherReachesMainScreen() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof MyApplication);
        // The application under test is MyApplication, and the assistant's static instance must be
        // that same object.
        assertSame(RuntimeEnvironment.getApplication(), MyApplicationAssistant.sInstance);
        SkyShield.getInstance();
        LauncherActivity launcher = Robolectric.buildActivity(LauncherActivity.class).setup().get();
        // The launcher is expected to finish by itself; only then is its next started activity
        // read.
        ServerRule.waitUntil(launcher::isFinishing);
        Intent next = shadowOf(launcher).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        Robolectric.buildActivity(MainActivity.class, next).setup();
        // Once the main screen has been set up, the first-entry flag is expected to be cleared.
        assertFalse(MyApplicationAssistant.getInstance().firstEnterAPP);
    }

    private ActivityController<MainActivity> backgroundAndReturn() {
        // The app is marked as in the foreground before MainActivity starts. Pausing and stopping
        // it, then restarting and resuming it, is the leave-and-return that the lock tests check.
        MyApplicationAssistant.getInstance().setBackground(false);
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        main.pause().stop();
        main.restart().resume();
        return main;
    }

    @Test
    public void gestureLockShowsOnReturnWithSavedGestureAndOpensOnMatch() {
        SpUtil.getInstance().setStringValue(AppGestureLockManager.GESTURE, "159");
        SpUtil.getInstance().setBooleanValue(AppGestureLockManager.LOCK_ON, true);
        Intent lock = shadowOf(backgroundAndReturn().get()).getNextStartedActivity();
        assertEquals(PatternLockActivity.class.getName(), lock.getComponent().getClassName());

        PatternLockActivity screen = Robolectric.buildActivity(PatternLockActivity.class, lock).setup().get();
        GridLayout grid = screen.findViewById(R.id.grid);
        // Tapping grid children 0 and 4 alone does not match the saved "159" and leaves the screen
        // open. Tapping 0, 4 and 8 matches and finishes it.
        grid.getChildAt(0).performClick();
        grid.getChildAt(4).performClick();
        screen.findViewById(R.id.btn_confirm).performClick();
        assertFalse(screen.isFinishing());
        grid.getChildAt(0).performClick();
        grid.getChildAt(4).performClick();
        grid.getChildAt(8).performClick();
        screen.findViewById(R.id.btn_confirm).performClick();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void gestureLockStillShowsAfterReturnsWhileDisabled() {
        SpUtil.getInstance().setStringValue(AppGestureLockManager.GESTURE, "159");
        SpUtil.getInstance().setBooleanValue(AppGestureLockManager.LOCK_ON, true);
        AppConfig.getInstance().setDisableLock(true);
        ActivityController<MainActivity> main = backgroundAndReturn();
        // With the lock disabled, no activity is started on return. Once the lock is enabled
        // again, the next return starts the lock screen.
        assertNull(shadowOf(main.get()).getNextStartedActivity());
        AppConfig.getInstance().setDisableLock(false);
        main.pause().stop().restart().resume();
        Intent lock = shadowOf(main.get()).getNextStartedActivity();
        assertEquals(PatternLockActivity.class.getName(), lock.getComponent().getClassName());
    }

    @Test
    public void gestureLockStaysHiddenWithoutSavedGesture() {
        SpUtil.getInstance().setStringValue(AppGestureLockManager.GESTURE, "");
        SpUtil.getInstance().setBooleanValue(AppGestureLockManager.LOCK_ON, true);
        // An empty saved gesture keeps the lock hidden even with the switch on.
        assertNull(shadowOf(backgroundAndReturn().get()).getNextStartedActivity());
    }
}
