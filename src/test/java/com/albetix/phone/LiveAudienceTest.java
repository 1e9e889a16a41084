/*
 * Checks the viewer side of a live room, entered from the first row of the main screen's Live
 * list. It covers video in a TextureView that pauses and resumes with the activity, and a toy and
 * a command paid from the balance. It also covers the refusal at a zero balance, a sheet restored
 * after recreation, and the balance opening the charge screen. Setup waits until the cover's alpha
 * reaches 0, so every test starts with the stream showing.
 */
package com.albetix.phone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.TextureView;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.albetix.phone.activity.ChargeActivity;
import com.albetix.phone.activity.LiveAudienceActivity;


import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LiveAudienceTest {
    @Rule
    public ServerRule rule = new ServerRule();

    private ActivityController<LiveAudienceActivity> controller;
    private LiveAudienceActivity room;

    @Before
    public void enterRoom() {
        ServerRule.login();
        // The main screen's Live lists the live rooms: the first is the stand-in's first streamer.
        Intent entry = ServerRule.tapMainEntry(R.id.btnLive, 0, LiveAudienceActivity.class);
        // The intent's liveUid must be the id the server gave "streamer-1", showing that row 0 is
        // that room.
        assertEquals(String.valueOf(rule.server.userOf("streamer-1").id), entry.getStringExtra("liveUid"));
        // The controller is kept so tests can pause, resume and recreate this same activity.
        controller = Robolectric.buildActivity(LiveAudienceActivity.class, entry);
        room = controller.setup().get();
        // The cover hides on the player's first-frame event.
        ServerRule.waitUntil(() -> room.findViewById(R.id.cover).getAlpha() == 0f);
    }

    @Test
    public void streamPlaysAndPausesWithTheRoom() {
        ViewGroup video = room.findViewById(R.id.video_view);
        assertTrue(video.getChildAt(0) instanceof TextureView);

        // Pausing the controller must pause the player held by mPlayViewHolder, and resuming must
        // undo it.
        controller.pause();
        assertTrue(room.mPlayViewHolder.isPlayerPause());
        controller.resume();
        assertFalse(room.mPlayViewHolder.isPlayerPause());
    }

    private Dialog openSheet(int button) {
        room.findViewById(button).performClick();
        ShadowLooper.idleMainLooper();
        // Both buttons show a dialog under the one tag "CommandToyDialog"; which button was
        // pressed decides what it lists.
        Dialog sheet = ((DialogFragment) room.getSupportFragmentManager().findFragmentByTag("CommandToyDialog")).getDialog();
        RecyclerView items = sheet.findViewById(R.id.rv_item);
        // Items load from the server, so the helper waits for at least one before any holder is
        // clicked.
        ServerRule.waitUntil(() -> items.getAdapter().getItemCount() > 0);
        return sheet;
    }

    private static void send(Dialog sheet, int position) {
        RecyclerView items = sheet.findViewById(R.id.rv_item);
        items.measure(0, 0);
        items.layout(0, 0, 1000, 2000);
        items.findViewHolderForAdapterPosition(position).itemView.performClick();
        // Clicking an item selects it, and tv_current then sends the selection.
        sheet.findViewById(R.id.tv_current).performClick();
    }

    @Test
    public void toyAndCommandAreSentAndPaidFromTheBalance() {
        Dialog toys = openSheet(R.id.btnToy);
        TextView coin = toys.findViewById(R.id.tv_coin);
        // The starting balance is $100, which is 1000 coins at 0.1 a coin.
        assertEquals("$100", coin.getText().toString());
        send(toys, 0);
        // The toy costs 20 coins, at 0.1 a coin.
        ServerRule.waitUntil(() -> "$98".equals(coin.getText().toString()));
        assertEquals(room.getString(R.string.liwuview_sendSuccess), ShadowToast.getTextOfLatestToast());
        ListView rank = (ListView) room.getSupportFragmentManager().findFragmentByTag("RankFragment").getView();
        // The rank fragment's list must gain its first row once the gift is recorded.
        ServerRule.waitUntil(() -> rank.getAdapter().getCount() == 1);
        toys.dismiss();

        Dialog commands = openSheet(R.id.btnCommand);
        send(commands, 0);
        // The first command costs 50 coins, so $98 − $5 leaves $93.
        ServerRule.waitUntil(() -> "$93".equals(((TextView) commands.findViewById(R.id.tv_coin)).getText().toString()));

        // Setting the user's coins to 0 on the server makes the next send fail with "Not enough
        // balance".
        rule.server.userById(AppConfig.getInstance().getUid()).coin = 0;
        send(commands, 1);
        ServerRule.waitUntil(() -> "Not enough balance".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
    }

    @Test
    public void aSheetTheSystemBringsBackKeepsItsKind() {
        openSheet(R.id.btnToy);
        // The system makes the screen again, as after a rotation.
        controller.recreate();
        room = controller.get();
        ShadowLooper.idleMainLooper();
        // The restored sheet is found by the same tag in the new activity and must load items
        // again without the button press that first opened it.
        Dialog sheet = ((DialogFragment) room.getSupportFragmentManager().findFragmentByTag("CommandToyDialog")).getDialog();
        RecyclerView items = sheet.findViewById(R.id.rv_item);
        ServerRule.waitUntil(() -> items.getAdapter().getItemCount() > 0);
    }

    @Test
    public void balanceTapOpensTheChargeScreen() {
        Dialog toys = openSheet(R.id.btnToy);
        toys.findViewById(R.id.tv_coin).performClick();
        // Tapping the balance must start ChargeActivity.
        assertEquals(ChargeActivity.class.getName(), shadowOf(room).getNextStartedActivity().getComponent().getClassName());
    }
}
