/*
 * Checks the outcome of YidunCaptchaHelper.show on MainActivity. The test answers the dialog
 * through its text field, and the callback records the token in retried. A non-empty answer must
 * hand over a token. An empty answer, or no answer within the wait, must not, and shows a toast
 * instead.
 */
package com.albetix.phone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.EditText;

import com.albetix.phone.activity.MainActivity;
import com.albetix.phone.utils.YidunCaptchaHelper;

import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class CaptchaTest {
    @Rule
    public ServerRule rule = new ServerRule();

    /**
     * JUnit builds a new instance for each test, so this starts null in every test and stays null
     * unless the helper calls back.
     */
    private final AtomicReference<String> retried = new AtomicReference<>();

    private AlertDialog show() {
        Activity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        YidunCaptchaHelper.show(activity, retried::set);
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    private void answer(String text) {
        AlertDialog dialog = show();
        ((EditText) shadowOf(dialog).getView()).setText(text);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void validTokenRetriesTheAction() {
        answer("7");
        assertTrue(retried.get().length() > 0);
    }

    @Test
    public void emptyTokenAsksToRetryAndErrorShowsItsMessage() {
        answer("");
        assertNull(retried.get());
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.loginActivity_senderrorretry), ShadowToast.getTextOfLatestToast());

        show();
        // Moving the main looper 15 seconds ahead with no answer given must lead to the "timeout"
        // toast and no retry.
        ShadowLooper.idleMainLooper(15, TimeUnit.SECONDS);
        assertNull(retried.get());
        assertEquals("timeout", ShadowToast.getTextOfLatestToast());
    }

}
