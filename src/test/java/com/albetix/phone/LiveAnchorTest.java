/*
 * Drives the creator's ready screen against the rule's server. It covers picking commands in the
 * chooser dialog, adding, editing and deleting a command, failed or unparseable list answers, and
 * dialogs after recreation. It also covers the OBS key and start, withdrawing earnings, and
 * picking a room type. Each test starts logged in, with LiveAnchorActivity built from the intent
 * the main screen's go-live button starts. Dialogs are DialogFragments found by tag after idling
 * the main looper, and list items are clicked after measuring and laying out their RecyclerView by
 * hand.
 */
package com.albetix.phone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.text.InputType;
import android.view.View;
import android.widget.EditText;
import android.widget.Switch;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.albetix.phone.activity.LiveAnchorActivity;
import com.albetix.phone.activity.LiveAudienceActivity;
import com.albetix.phone.activity.MyProfitActivity;
import com.albetix.phone.bean.ToyListBean;
import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.List;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class LiveAnchorTest {
    @Rule
    public ServerRule rule = new ServerRule();

    private LiveAnchorActivity activity;

    @Before
    public void openReadyScreen() {
        ServerRule.login();
        // Building from the intent the go-live button starts gives the screen the same extras it
        // gets in the app.
        activity = Robolectric.buildActivity(LiveAnchorActivity.class, ServerRule.tapMainEntry(R.id.btnGoLive, -1, LiveAnchorActivity.class)).setup().get();
    }

    private Dialog dialog(String tag) {
        // Idling first lets a pending fragment transaction commit; otherwise the tag lookup can
        // return null for a dialog just shown.
        ShadowLooper.idleMainLooper();
        return ((DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(tag)).getDialog();
    }

    /** Opens the command chooser with the switch on and waits for its grid. */
    private Dialog openCommands() {
        activity.findViewById(R.id.tvCommand).performClick();
        Dialog commands = dialog("LiveStartReadyCommandDialog2");
        ServerRule.waitUntil(() -> !grid(commands).isEmpty());
        ((Switch) commands.findViewById(R.id.switch_enable)).setChecked(true);
        return commands;
    }

    @SuppressWarnings("unchecked")
    private static List<ToyListBean> grid(Dialog commands) {
        // Reads the adapter's data list directly, so checks see added or removed items without a
        // layout pass.
        return ((BaseQuickAdapter<ToyListBean, ?>) ((RecyclerView) commands.findViewById(R.id.recyclerView)).getAdapter()).getData();
    }

    private static void tap(Dialog commands, int position) {
        RecyclerView list = commands.findViewById(R.id.recyclerView);
        ShadowLooper.idleMainLooper();
        // No layout pass runs on its own here. Scrolling, measuring and laying out in a 1000×4000
        // box makes a view holder exist at the position so it can be clicked.
        list.scrollToPosition(position);
        list.measure(0, 0);
        list.layout(0, 0, 1000, 4000);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    private static int indexOf(Dialog commands, String name) {
        List<ToyListBean> items = grid(commands);
        for (int i = 0; i < items.size(); i++) {
            // Matches on gift name and returns -1 when absent, which the waits below use to tell
            // an added command from a deleted one.
            if (name.equals(items.get(i).getGiftname())) return i;
        }
        return -1;
    }

    private void closeCommands(Dialog commands) {
        commands.dismiss();
        // Idling runs the work the dismissal posts before the activity's fields and button text
        // are checked.
        ShadowLooper.idleMainLooper();
    }

    private static void fill(Dialog form, String name, String time, String price) {
        ((TextView) form.findViewById(R.id.etName)).setText(name);
        ((EditText) form.findViewById(R.id.etTime)).setText(time);
        ((EditText) form.findViewById(R.id.etPrice)).setText(price);
        // Idling after tv_send lets the resulting toast or dismissal be seen at once.
        form.findViewById(R.id.tv_send).performClick();
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void chosenCommandsReachTheReadyView() {
        Dialog commands = openCommands();
        // The grid holds the server's commands followed by one extra item, the one that opens the
        // add form. Tapping position 1 leaves the activity holding id 2, and the button text
        // ending in the count "(1)".
        assertEquals(3, grid(commands).size());
        tap(commands, 1);
        closeCommands(commands);
        assertEquals("[2]", activity.mCmdList.toString());
        assertTrue(((TextView) activity.findViewById(R.id.tvCommand)).getText().toString().endsWith("(1)"));
    }

    @Test
    public void addEditAndDeleteACommand() {
        Dialog commands = openCommands();
        // The last grid item opens ControlCommandAddDialog.
        tap(commands, grid(commands).size() - 1);
        Dialog add = dialog("ControlCommandAddDialog");
        // The price takes a decimal number, the duration a whole one.
        assertEquals(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL, ((EditText) add.findViewById(R.id.etPrice)).getInputType());
        assertEquals(InputType.TYPE_CLASS_NUMBER, ((EditText) add.findViewById(R.id.etTime)).getInputType());
        // An empty duration is refused with the live_commandcontentempty toast and adds nothing.
        fill(add, "Wave", "", "5");
        assertEquals(activity.getString(R.string.live_commandcontentempty), ShadowToast.getTextOfLatestToast());
        // 5 in local money at 0.1 a coin is 50 coins.
        fill(add, "Wave", "15", "5");
        ServerRule.waitUntil(() -> indexOf(commands, "Wave") >= 0);
        assertEquals("50", grid(commands).get(indexOf(commands, "Wave")).getNeedcoin());

        tap(commands, indexOf(commands, "Wave"));
        // Pressing Edit switches the grid so the next tap on Wave opens ControlCommandEditDialog,
        // with the price shown back in local money as 5.
        commands.findViewById(R.id.tvEdit).performClick();
        tap(commands, indexOf(commands, "Wave"));
        Dialog edit = dialog("ControlCommandEditDialog");
        assertEquals("5", ((EditText) edit.findViewById(R.id.etPrice)).getText().toString());
        assertEquals(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL, ((EditText) edit.findViewById(R.id.etPrice)).getInputType());
        fill(edit, "Big wave", "15", "7");
        ServerRule.waitUntil(() -> indexOf(commands, "Big wave") >= 0);
        // 7 in local money at 0.1 a coin is 70 coins.
        assertEquals("70", grid(commands).get(indexOf(commands, "Big wave")).getNeedcoin());

        tap(commands, indexOf(commands, "Big wave"));
        dialog("ControlCommandEditDialog").findViewById(R.id.tvDelete).performClick();
        // Back to three items means only the added command is gone; after closing, the activity's
        // mUserCmdList must be empty.
        ServerRule.waitUntil(() -> indexOf(commands, "Big wave") < 0 && grid(commands).size() == 3);
        closeCommands(commands);
        assertTrue(activity.mUserCmdList.isEmpty());
    }

    @Test
    public void failedDeleteKeepsTheEditorOpen() {
        Dialog commands = openCommands();
        // The server answers deleteCommand with code 1 and that message, so the delete fails; the
        // editor must stay showing and Wave stay in the grid.
        rule.server.register("deleteCommand", p -> new StandInServer.Reply(1, "Cannot delete now"));
        tap(commands, grid(commands).size() - 1);
        fill(dialog("ControlCommandAddDialog"), "Wave", "15", "5");
        ServerRule.waitUntil(() -> indexOf(commands, "Wave") >= 0);
        commands.findViewById(R.id.tvEdit).performClick();
        tap(commands, indexOf(commands, "Wave"));
        Dialog edit = dialog("ControlCommandEditDialog");
        edit.findViewById(R.id.tvDelete).performClick();
        ServerRule.waitUntil(() -> "Cannot delete now".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        assertTrue(edit.isShowing());
        assertTrue(indexOf(commands, "Wave") >= 0);
    }

    @Test
    public void partialOrMissingListsLoadWithoutFailing() {
        // With getLiveToyInfo answering code 1 the grid gets no server items. Select-all and close
        // must still work and leave mCmdList empty.
        rule.server.register("getLiveToyInfo", p -> new StandInServer.Reply(1, "busy"));
        activity.findViewById(R.id.tvCommand).performClick();
        Dialog commands = dialog("LiveStartReadyCommandDialog2");
        ((Switch) commands.findViewById(R.id.switch_enable)).setChecked(true);
        commands.findViewById(R.id.tvAllSelect).performClick();
        closeCommands(commands);
        assertTrue(activity.mCmdList.isEmpty());

        // A payload that does not parse leaves the grid as it was: empty.
        rule.server.register("getLiveToyInfo", p -> new StandInServer.Reply(0, "", "no list"));
        activity.findViewById(R.id.tvCommand).performClick();
        Dialog unparsed = dialog("LiveStartReadyCommandDialog2");
        // The loading view going GONE marks that the answer was handled, since an empty grid alone
        // shows no change.
        ServerRule.waitUntil(() -> unparsed.findViewById(R.id.loading).getVisibility() == View.GONE);
        assertTrue(grid(unparsed).isEmpty());
        closeCommands(unparsed);

        // A valid one-item list gives the grid that item plus the extra last item, hence 2.
        rule.server.register("getLiveToyInfo", p -> new StandInServer.Reply(0, "",
                com.alibaba.fastjson.JSON.parseObject("{\"coin\":\"10\",\"toylist\":[{\"id\":1,\"giftname\":\"Dance\",\"needcoin\":\"50\"}]}")));
        Dialog again = openCommands();
        assertEquals(2, grid(again).size());
    }

    @Test
    public void dialogsTheSystemBringsBackClose() {
        // A second screen from the same intent, held by a controller so it can be recreated. The
        // room-type list and the OBS dialog are both opened before that.
        ActivityController<LiveAnchorActivity> controller = Robolectric.buildActivity(LiveAnchorActivity.class, activity.getIntent()).setup();
        LiveAnchorActivity ready = controller.get();
        ready.findViewById(R.id.tvRoomType).performClick();
        ready.findViewById(R.id.btn_start_obs).performClick();
        ServerRule.waitUntil(() -> ready.getSupportFragmentManager().findFragmentByTag("OBSDialog") != null);
        // The system makes the screen again, as after a rotation: the dialogs lost their callers.
        controller.recreate();
        ShadowLooper.idleMainLooper();
        // Neither tag is present in the new activity, so both dialogs were closed rather than
        // restored.
        assertNull(controller.get().getSupportFragmentManager().findFragmentByTag("PushPriceListDialog"));
        assertNull(controller.get().getSupportFragmentManager().findFragmentByTag("OBSDialog"));
    }

    @Test
    public void obsKeyIsCopiedAndStartHandsThePullUrlBack() {
        activity.findViewById(R.id.btn_start_obs).performClick();
        ServerRule.waitUntil(() -> activity.getSupportFragmentManager().findFragmentByTag("OBSDialog") != null);
        Dialog obs = dialog("OBSDialog");
        TextView key = obs.findViewById(R.id.tv_key_url);
        assertFalse(key.getText().toString().isEmpty());
        // Tapping the key copies its text, and the clipboard's first item must equal it.
        key.performClick();
        ClipboardManager clipboard = (ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(key.getText().toString(), clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        obs.findViewById(R.id.tv_live_start).performClick();
        // Starting hands an rtmp pull URL back to the activity through mObsPullUrl.
        assertTrue(activity.mObsPullUrl.startsWith("rtmp://"));
        // His room is live now: the main screen's Live lists it after the two streamers the server starts with.
        assertEquals(activity.getLiveUid(), ServerRule.tapMainEntry(R.id.btnLive, 2, LiveAudienceActivity.class).getStringExtra("liveUid"));
    }

    @Test
    public void creatorWithdrawsHisEarnings() {
        int uid = Integer.parseInt(activity.getLiveUid());
        // Viewers paid 500 coins in his room.
        rule.server.wallet.earn(uid, 500);
        activity.findViewById(R.id.btnEarnings).performClick();
        Intent entry = shadowOf(activity).getNextStartedActivity();
        assertEquals(MyProfitActivity.class.getName(), entry.getComponent().getClassName());
        MyProfitActivity profit = Robolectric.buildActivity(MyProfitActivity.class, entry).setup().get();
        assertEquals(activity.getString(R.string.creator_earnings), ((TextView) profit.findViewById(R.id.titleView)).getText().toString());
        // 500 coins at 0.1 a coin show as $50; the text is polled because earnings load from the
        // server.
        ServerRule.waitUntil(() -> "$50".equals(((TextView) profit.findViewById(R.id.can)).getText().toString()));

        profit.findViewById(R.id.btn_choose_account).performClick();
        ShadowLooper.idleMainLooper();
        androidx.appcompat.app.AlertDialog accounts = (androidx.appcompat.app.AlertDialog)
                ((DialogFragment) profit.getSupportFragmentManager().findFragmentByTag("SelectBankFragment")).getDialog();
        // The account list loads from the server and must hold its one account before item 0 is
        // picked.
        ServerRule.waitUntil(() -> accounts.getListView().getAdapter().getCount() == 1);
        accounts.getListView().performItemClick(null, 0, 0);
        ((EditText) profit.findViewById(R.id.edit)).setText("10");
        // Withdrawing $10 takes 100 coins: 500 − 100 leaves 400 in earnings, shown as $40.
        profit.findViewById(R.id.btn_cash).performClick();
        ServerRule.waitUntil(() -> "Withdrawal submitted".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        assertEquals(400, rule.server.wallet.earningsOf(uid).intValue());
        ServerRule.waitUntil(() -> "$40".equals(((TextView) profit.findViewById(R.id.can)).getText().toString()));
        // His winnings stay apart.
        assertEquals(300, rule.server.wallet.profitOf(java.util.Collections.singletonMap("device", AppConfig.getInstance().getPhoneDeviceId())).intValue());
    }

    @Test
    public void pickedRoomTypeShows() {
        activity.findViewById(R.id.tvRoomType).performClick();
        RecyclerView options = dialog("PushPriceListDialog").findViewById(R.id.recyclerView);
        // Laying the list out by hand creates the holder at position 2; the room-type text must
        // then equal the third entry of live_room_types.
        options.measure(0, 0);
        options.layout(0, 0, 1000, 2000);
        options.findViewHolderForAdapterPosition(2).itemView.performClick();
        assertEquals(activity.getResources().getStringArray(R.array.live_room_types)[2],
                ((TextView) activity.findViewById(R.id.tvRoomType)).getText().toString());
    }
}
