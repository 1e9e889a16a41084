package com.albetix.phone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.albetix.phone.activity.MainActivity;
import com.albetix.phone.adapter.MissionListAdapter;
import com.albetix.phone.views.LuckyDrawWinningView;
import com.alibaba.fastjson.JSON;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class LuckyDrawTest {
    @Rule
    public ServerRule rule = new ServerRule();

    private Dialog dialog;
    private RecyclerView tasks;

    @Before
    public void openLuckyDraw() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ServerRule.login();
        main.findViewById(R.id.btnLuckyDraw).performClick();
        // Runs the posted fragment transaction, so the next line can find the dialog fragment by
        // its tag.
        ShadowLooper.idleMainLooper();
        dialog = ((DialogFragment) main.getSupportFragmentManager().findFragmentByTag("BigLuckyDrawDialog")).getDialog();
        tasks = dialog.findViewById(R.id.recyclerView);
        // The tests read rows 0 to 2, so setup waits until all three have been bound.
        ServerRule.waitUntil(() -> tasks.getAdapter().getItemCount() == 3);
    }

    /**
     * Measures and lays the list out in a 1000 by 4000 box before each lookup. This makes the
     * row's view holder exist and reflect the latest data; without a layout,
     * findViewHolderForAdapterPosition can return null.
     */
    private Button button(int row) {
        tasks.measure(0, 0);
        tasks.layout(0, 0, 1000, 4000);
        return tasks.findViewHolderForAdapterPosition(row).itemView.findViewById(R.id.btnGo);
    }

    @Test
    public void finishedTaskIsClaimedAndTheCountdownTicksAfterTheRefresh() {
        assertEquals("Sign in today", ((TextView) tasks.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tvTitle)).getText().toString());
        // Row 0 can be claimed and row 2 cannot. Row 1's button shows a countdown such as 05:42 in
        // place of its action text.
        assertTrue(button(0).isEnabled());
        assertFalse(button(2).isEnabled());
        assertTrue(button(1).getText().toString().matches("\\d\\d:\\d\\d"));

        button(0).performClick();
        // Polls the adapter's data for the "claimed" status, because the claim and the list
        // refresh finish only after the server answers.
        ServerRule.waitUntil(() -> "claimed".equals(((MissionListAdapter) tasks.getAdapter()).getItem(0).getStatus()));
        assertFalse(button(0).isEnabled());
        assertEquals("Claimed", button(0).getText().toString());

        // Takes the countdown text after the refresh and waits for it to differ, which shows the
        // timer still ticks on the rebuilt rows.
        String before = button(1).getText().toString();
        ServerRule.waitUntil(() -> !before.equals(button(1).getText().toString()));
    }

    @Test
    public void anEndedCountdownShowsTheActionAgain() {
        // After the claim the list has one task, whose wait ends three seconds from now.
        rule.server.register("getTaskList", p -> new StandInServer.Reply(0, "", JSON.parseObject("{\"id\":\"2\",\"title\":\"Watch a live\",\"status\":\"in_progress\","
                + "\"btn_jump\":\"task://?title_group_id=2\",\"timer\":\"" + (System.currentTimeMillis() / 1000 + 3) + "\",\"action_text\":\"Go\"}")));
        // Claiming row 0 makes the app fetch the list again. It then gets the single task
        // registered above, whose timer is epoch seconds three seconds ahead.
        button(0).performClick();
        ServerRule.waitUntil(() -> tasks.getAdapter().getItemCount() == 1);
        assertTrue(button(0).getText().toString().matches("\\d\\d:\\d\\d"));
        // Once that moment passes, the button shows the task's action_text again; the 15 s limit
        // of waitUntil leaves room for the three seconds.
        ServerRule.waitUntil(() -> "Go".equals(button(0).getText().toString()));
    }

    @Test
    public void drawsShowThePrizeUntilTappedPayItAndThenRunOut() {
        // Only the coin prize is left in the pool.
        rule.server.luckyDraw.pool.remove(1);
        // A claimed task adds a draw to the free one.
        button(0).performClick();
        // Waits for the claim to land, so the extra draw it grants is counted before the first
        // draw.
        ServerRule.waitUntil(() -> "claimed".equals(((MissionListAdapter) tasks.getAdapter()).getItem(0).getStatus()));
        ViewGroup root = (ViewGroup) dialog.findViewById(R.id.loRootRadiusCardView);
        // Two draws succeed: the free one and the one the claimed task added.
        for (int draw = 0; draw < 2; draw++) {
            dialog.findViewById(R.id.loButton).performClick();
            // Each prize view is added as the last child of the dialog's root card, so the test
            // watches that slot.
            ServerRule.waitUntil(() -> root.getChildAt(root.getChildCount() - 1) instanceof LuckyDrawWinningView);
            LuckyDrawWinningView prize = (LuckyDrawWinningView) root.getChildAt(root.getChildCount() - 1);
            assertEquals("Coins", ((TextView) prize.findViewById(R.id.tvName)).getText().toString());
            // 200 coins at 0.1 a coin.
            assertEquals("$20", ((TextView) prize.findViewById(R.id.tvNum)).getText().toString());
            // Tapping the prize backdrop removes the view, leaving the slot free for the next
            // draw. The final balance of 1500, less 100 and 2 × 200, puts the guest's starting
            // coins at 1000.
            prize.findViewById(R.id.loBackground).performClick();
            assertEquals(null, prize.getParent());
        }
        // 100 for the task and 200 for each draw.
        assertEquals(1500, rule.server.userById(AppConfig.getInstance().getUid()).coin);

        // A third tap finds no draws left and shows only a toast.
        dialog.findViewById(R.id.loButton).performClick();
        ServerRule.waitUntil(() -> "No draws left".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
    }

    @Test
    public void aDayPrizeShowsItsDays() {
        // Only the VIP prize of 3 days is left in the pool.
        rule.server.luckyDraw.pool.remove(0);
        // With coins removed, the only prize is the VIP prize, so this one draw must yield it.
        ViewGroup root = (ViewGroup) dialog.findViewById(R.id.loRootRadiusCardView);
        dialog.findViewById(R.id.loButton).performClick();
        ServerRule.waitUntil(() -> root.getChildAt(root.getChildCount() - 1) instanceof LuckyDrawWinningView);
        // A day prize shows its length as "3 days" in the same field that shows a coin prize as
        // dollars.
        assertEquals("3 days", ((TextView) root.getChildAt(root.getChildCount() - 1).findViewById(R.id.tvNum)).getText().toString());
    }
}
