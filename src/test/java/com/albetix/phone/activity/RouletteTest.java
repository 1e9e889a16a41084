/*
 * Runs CenterLotteryActivity5 as the roulette screen under Robolectric against the ServerRule
 * server, whose roulette settings set the round and seal lengths. It covers a round from open
 * through seal and result to the next open, bets through the confirm sheet and the balance they
 * leave, and the sheet's refusals. It also covers rebetting and history, the lottery chooser, the
 * main-screen entry, the result tip and an unknown lottery type. Every test stores its controller
 * so close() destroys the screen afterwards, and the helpers read package-private screen fields
 * such as gameStatus, chipViews and bgViews. Amounts on screen are a tenth of the server's coin,
 * so 1000 coin shows as 100.00.
 */
package com.albetix.phone.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.albetix.phone.AppConfig;
import com.albetix.phone.R;
import com.albetix.phone.ServerRule;
import com.albetix.phone.bean.GameChipBean;
import com.albetix.phone.dialog.BettingConfirmFragment;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.Collections;
import java.util.concurrent.TimeUnit;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class RouletteTest {
    @Rule
    public ServerRule rule = new ServerRule();

    /**
     * Set by every test, through open() or directly; close() relies on it not being null.
     */
    private ActivityController<CenterLotteryActivity5> controller;

    @After
    public void close() {
        controller.destroy();
    }

    private CenterLotteryActivity5 open(String type) {
        ServerRule.login();
        // setup() takes the screen through create, start and resume, with the lottery type in its
        // intent.
        controller = Robolectric.buildActivity(CenterLotteryActivity5.class,
                new Intent(RuntimeEnvironment.getApplication(), CenterLotteryActivity5.class)
                        .putExtra(CenterLotteryBaseActivity.LOTTERY_TYPE, type)).setup();
        CenterLotteryActivity5 screen = controller.get();
        // Ready means gameStatus 0, the state each new round returns to, and exactly one socket
        // open on the server, so pushed events reach this screen.
        ServerRule.waitUntil(() -> screen.gameStatus == 0 && rule.server.socketCount() == 1);
        return screen;
    }

    private StandInServer.User user() {
        // The server keys users by the device id, so this is the account the screen's bets are
        // charged to.
        return rule.server.userOf(AppConfig.getInstance().getPhoneDeviceId());
    }

    /**
     * Checking the chip's radio button is how the screen learns the chosen chip; index 0 is worth
     * 10, as rebetAndHistoryAfterARound shows.
     */
    private static void chooseChip(CenterLotteryActivity5 screen, int chip) {
        ((RadioButton) ((RadioGroup) screen.findViewById(R.id.rgChips)).getChildAt(chip)).setChecked(true);
    }

    /** Taps the area with the chip, opens the sheet from the area's confirm view and returns it. */
    private BettingConfirmFragment tapAndOpenSheet(CenterLotteryActivity5 screen, int areaId, int chip) {
        chooseChip(screen, chip);
        screen.findViewById(areaId).performClick();
        // ivConfirmSure turns the pending bets into the sheet. Idling commits the fragment so it
        // can be found by its tag; the lookup gives null if the sheet did not open.
        screen.ivConfirmSure.performClick();
        ShadowLooper.idleMainLooper();
        return (BettingConfirmFragment) screen.getSupportFragmentManager().findFragmentByTag("BettingConfirmFragment");
    }

    private static View chipOn(CenterLotteryActivity5 screen, String area) {
        // chipViews can keep chips that were taken off the board, so only chips still attached
        // count. The first attached one tagged with the area is returned, or null if there is
        // none.
        for (View chip : screen.chipViews) {
            if (area.equals(chip.getTag()) && chip.getParent() != null) {
                return chip;
            }
        }
        return null;
    }

    /**
     * Runs the screen's clock to the seal, then waits for the server's result until the winning
     * areas light up; returns the pocket that the result strip shows. (Robolectric runs each
     * animation through on its clock, so the waits are for states, not times.)
     */
    private String playRound(CenterLotteryActivity5 screen) {
        rule.server.roulette.roundSeconds = 60;
        // Idles the clock by the data's time minus mSealingTim, in seconds, times 1000. For
        // example, a time of 6 and a seal of 1 idle 5000 ms.
        ShadowLooper.idleMainLooper((screen.getData().getIntValue("time") - screen.mSealingTim) * 1000L, TimeUnit.MILLISECONDS);
        // Right after the seal the status is 2 and the start tips are hidden, before any result
        // arrives.
        assertEquals(2, screen.gameStatus);
        assertEquals(View.GONE, screen.loStartGameTips.getVisibility());
        // Lit winning areas are recorded in bgViews, so a non-empty list means the result is
        // shown.
        ServerRule.waitUntil(() -> !screen.bgViews.isEmpty());
        RecyclerView strip = screen.findViewById(R.id.lastRecyclerView);
        strip.measure(0, 0);
        // The result strip is laid out by hand at 300 by 40 so its rows exist; the first row's
        // text is the pocket that is returned.
        strip.layout(0, 0, 300, 40);
        return ((TextView) strip.getChildAt(0)).getText().toString();
    }

    private void waitForNextRound(CenterLotteryActivity5 screen, String issue) {
        // Status 0 alone also held before the round, so the issue must differ from the round's
        // too.
        ServerRule.waitUntil(() -> screen.gameStatus == 0 && !issue.equals(screen.getData().getString("issue")));
    }

    @Test
    public void roundRunsFromOpenToNextOpen() {
        // Set before open() so that the first round already uses a 6 second round and a 1 second
        // seal.
        rule.server.roulette.roundSeconds = 6;
        rule.server.roulette.sealSeconds = 1;
        CenterLotteryActivity5 screen = open("30");
        assertEquals("0", ((TextView) screen.findViewById(R.id.betTitle8)).getText().toString());
        // betTitle8 is pocket 0, which pays X36, and area 3 pays X2.
        assertEquals("X36", ((TextView) screen.findViewById(R.id.betRate8)).getText().toString());
        assertEquals("X2", ((TextView) screen.findViewById(R.id.betRate3)).getText().toString());
        String issue = screen.getData().getString("issue");

        String pocket = playRound(screen);
        assertTrue(shadowOf(screen.mSoundPool).wasResourcePlayed(R.raw.game_zp_begain));
        assertTrue(shadowOf(screen.mSoundPool).wasResourcePlayed(R.raw.game_zp_finish));
        // The pocket's number area lights up.
        View won = screen.findViewById(screen.getResources().getIdentifier("betBolder" + (Integer.parseInt(pocket) + 8), "id", screen.getPackageName()));
        assertTrue(screen.bgViews.stream().anyMatch(bg -> bg.getView() == won));
        assertEquals(ContextCompat.getColor(screen, R.color.win_area), ((ColorDrawable) won.getBackground()).getColor());

        // Another player's bet broadcast while the result is settled waits for the next round.
        rule.server.push("lotteryBet", JSON.parseObject("{\"lotteryType\":\"30\",\"way\":\"点数_5\",\"totalMoney\":10,\"uid\":\"999\"}"));
        // While the result is settled, the screen holds the bet as a pending message 2 on its
        // handler with isFinance set, and draws no chip for it yet.
        ServerRule.waitUntil(() -> screen.mHandler.hasMessages(2));
        assertTrue(screen.isFinance);
        assertEquals(null, chipOn(screen, "点数_5"));
        waitForNextRound(screen, issue);
        // At the next issue the countdown reads 0, the result tip is gone and no area is lit.
        assertEquals("0", screen.tvToStartGameCountDown.getText().toString());
        assertEquals(View.GONE, screen.loResultTips.getVisibility());
        assertTrue(screen.bgViews.isEmpty());
        // Then the held bet is drawn, and the history line leads with the old issue, two spaces
        // and its pocket.
        ServerRule.waitUntil(() -> chipOn(screen, "点数_5") != null);
        ServerRule.waitUntil(() -> ((TextView) screen.findViewById(R.id.tvHistory)).getText().toString().startsWith(issue + "  " + pocket));
        // The board is back to its colours: 4 black, 19 red, as on the wheel.
        assertEquals(R.mipmap.lp_09, shadowOf(screen.findViewById(R.id.betBolder12).getBackground()).getCreatedFromResId());
        assertEquals(R.mipmap.lp_07, shadowOf(screen.findViewById(R.id.betBolder27).getBackground()).getCreatedFromResId());
    }

    @Test
    public void betReachesServerAndBalanceShows() {
        CenterLotteryActivity5 screen = open("30");
        TextView balance = screen.findViewById(R.id.tvBalance);
        // The server starts the user at 1000 coin, which shows as 100.00.
        assertEquals("100.00", balance.getText().toString());
        // The first tap uses the chip the screen starts with. The second tap, with chip 1, adds to
        // the same area, which then shows 60 in all.
        screen.findViewById(R.id.betBolder3).performClick();
        chooseChip(screen, 1);
        screen.findViewById(R.id.betBolder3).performClick();
        assertEquals("60", ((TextView) screen.findViewById(R.id.betBolder3).findViewById(R.id.tvConfirmAmount)).getText().toString());

        BettingConfirmFragment sheet = tapAndOpenSheet(screen, R.id.betBolder9, 0);
        // The sheet sums all pending bets: 60 on area 3 plus 10 from chip 0 on area 9 make 70. The
        // board's confirm view is removed once the sheet opens.
        assertEquals("70", ((TextView) sheet.getDialog().findViewById(R.id.tv_bet_num)).getText().toString());
        assertEquals(null, screen.findViewById(R.id.loConfirm));
        // The sheet shows the screen's balance, before and after the bet.
        TextView sheetBalance = sheet.getDialog().findViewById(R.id.tv_balance);
        assertEquals("Balance：$100", sheetBalance.getText().toString());
        sheet.getDialog().findViewById(R.id.btn_confirm).performClick();
        // The 70 is charged as 700 coin, and 1000 − 700 = 300, which both the screen and the sheet
        // show as 30.
        ServerRule.waitUntil(() -> user().coin == 300);
        ServerRule.waitUntil(() -> "30.00".equals(balance.getText().toString()));
        assertEquals("Balance：$30", sheetBalance.getText().toString());
        // The server's broadcasts draw the chips, which count as the user's own.
        ServerRule.waitUntil(() -> screen.betsPreOrder.size() == 3);
        assertTrue(chipOn(screen, "颜色_红色") != null && chipOn(screen, "点数_1") != null);

        // A screen opened now shows the round's bets on each area, each with its own amount.
        ActivityController<CenterLotteryActivity5> again = Robolectric.buildActivity(CenterLotteryActivity5.class,
                new Intent().putExtra(CenterLotteryBaseActivity.LOTTERY_TYPE, "30")).setup();
        ServerRule.waitUntil(() -> again.get().gameStatus == 0);
        assertEquals("60", ((TextView) again.get().findViewById(R.id.betBolder3).findViewById(R.id.tvConfirmAmount)).getText().toString());
        assertTrue(chipOn(again.get(), "颜色_红色") != null);
        again.destroy();
    }

    @Test
    public void betSheetRefusesWithoutBalanceOrBets() {
        CenterLotteryActivity5 screen = open("30");
        BettingConfirmFragment sheet = tapAndOpenSheet(screen, R.id.betBolder4, 2);
        ((RadioButton) sheet.getDialog().findViewById(R.id.rb03)).setChecked(true);
        assertEquals("500", ((TextView) sheet.getDialog().findViewById(R.id.tv_bet_num)).getText().toString());
        sheet.getDialog().findViewById(R.id.btn_confirm).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("Insufficient balance", ShadowToast.getTextOfLatestToast());

        RecyclerView rows = sheet.getDialog().findViewById(R.id.recyclerView);
        // The sheet's rows are laid out by hand so the first row's delete button exists; deleting
        // that row leaves 0 to bet.
        rows.measure(0, 0);
        rows.layout(0, 0, 300, 300);
        rows.getChildAt(0).findViewById(R.id.ivDelete).performClick();
        assertEquals("0", ((TextView) sheet.getDialog().findViewById(R.id.tv_bet_num)).getText().toString());
        sheet.getDialog().findViewById(R.id.btn_confirm).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("Please select a bet", ShadowToast.getTextOfLatestToast());
        // Neither refusal charged anything.
        assertEquals(1000, user().coin);
    }

    @Test
    public void rebetAndHistoryAfterARound() {
        rule.server.roulette.roundSeconds = 8;
        rule.server.roulette.sealSeconds = 1;
        CenterLotteryActivity5 screen = open("30");
        BettingConfirmFragment sheet = tapAndOpenSheet(screen, R.id.betBolder3, 0);
        sheet.getDialog().findViewById(R.id.btn_confirm).performClick();
        // One broadcast of the bet shows that it reached the server.
        ServerRule.waitUntil(() -> screen.betsPreOrder.size() == 1);
        String issue = screen.getData().getString("issue");
        String pocket = playRound(screen);
        waitForNextRound(screen, issue);

        // After the round, the last round's bets can be placed again, so chip 0's 10 on area 3
        // comes back as pending.
        assertTrue(screen.tvReBet.isEnabled());
        screen.tvReBet.performClick();
        assertEquals("10", ((TextView) screen.findViewById(R.id.betBolder3).findViewById(R.id.tvConfirmAmount)).getText().toString());

        screen.findViewById(R.id.loGameHistorys).performClick();
        assertEquals(View.VISIBLE, screen.findViewById(R.id.loHistory).getVisibility());
        // Area 3 is red, and a win pays 20 on the 10, so the coin goes 1000 − 100 + 200 = 1100,
        // shown as 110.00. A loss leaves 900, shown as 90.00.
        boolean red = isRed(pocket);
        ServerRule.waitUntil(() -> ((TextView) screen.findViewById(R.id.tvBetRecords)).getText().toString().endsWith("Red 10 " + (red ? 20 : 0)));
        // The lottery record starts with the game's name and ends with the drawn pocket.
        ServerRule.waitUntil(() -> ((TextView) screen.findViewById(R.id.tvLotteryRecords)).getText().toString().startsWith("Roulette "));
        assertTrue(((TextView) screen.findViewById(R.id.tvLotteryRecords)).getText().toString().endsWith(pocket));
        assertEquals(red ? 1100 : 900, user().coin);
        assertEquals(red ? "110.00" : "90.00", ((TextView) screen.findViewById(R.id.tvBalance)).getText().toString());
    }

    private static boolean isRed(String pocket) {
        // These are the red pockets of the roulette wheel; 0 and the other numbers are not red.
        return Arrays.asList(1, 3, 5, 7, 9, 12, 14, 16, 18, 19, 21, 23, 25, 27, 30, 32, 34, 36).contains(Integer.parseInt(pocket));
    }

    @Test
    public void rebetListPlacesKnownAreasAndSendsOthersToTheSheet() {
        CenterLotteryActivity5 screen = open("30");
        GameChipBean chip = new GameChipBean();
        chip.setArea("点数_17");
        chip.setAmount(50);
        // Rebetting a list places a bet at once on an area the board shows; 点数_17 is betBolder25
        // by the plus-8 rule.
        screen.onLotteryRebet(Collections.singletonList(chip));
        assertEquals("50", ((TextView) screen.findViewById(R.id.betBolder25).findViewById(R.id.tvConfirmAmount)).getText().toString());

        // 特码_1 has no area on the board, so the rebet opens the sheet with its 50 and removes the
        // board's confirm view.
        chip.setArea("特码_1");
        screen.onLotteryRebet(Collections.singletonList(chip));
        ShadowLooper.idleMainLooper();
        BettingConfirmFragment sheet = (BettingConfirmFragment) screen.getSupportFragmentManager().findFragmentByTag("BettingConfirmFragment");
        assertEquals("50", ((TextView) sheet.getDialog().findViewById(R.id.tv_bet_num)).getText().toString());
        assertEquals(null, screen.findViewById(R.id.loConfirm));
    }

    @Test
    public void lotteryChooserOpensTheTappedLottery() {
        CenterLotteryActivity5 screen = open("30");
        screen.findViewById(R.id.tvChooseLottery).performClick();
        RecyclerView list = screen.findViewById(R.id.rvLottery);
        // The chooser loads two entries. Entry 0, the lottery shown, is coloured FF63AC, and the
        // other entry is not.
        ServerRule.waitUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 2);
        list.measure(0, 0);
        list.layout(0, 0, 300, 200);
        TextView current = list.getChildAt(0).findViewById(R.id.name);
        TextView other = list.getChildAt(1).findViewById(R.id.name);
        int checked = ContextCompat.getColor(screen, R.color.FF63AC);
        assertEquals(checked, current.getCurrentTextColor());
        assertFalse(checked == other.getCurrentTextColor());

        list.getChildAt(1).performClick();
        // The list is laid out again so the rows rebind and show the new check.
        list.measure(0, 0);
        list.layout(0, 0, 300, 200);
        assertEquals(checked, ((TextView) list.getChildAt(1).findViewById(R.id.name)).getCurrentTextColor());
        // The tap opens a new screen for lottery 31 and finishes this one.
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(CenterLotteryActivity5.class.getName(), next.getComponent().getClassName());
        assertEquals("31", next.getStringExtra(CenterLotteryBaseActivity.LOTTERY_TYPE));
        assertTrue(screen.isFinishing());
    }

    @Test
    public void mainScreenEntryOpensTheTappedLotteryForABet() {
        ServerRule.login();
        // ServerRule.tapMainEntry gives the intent started by tapping entry 1 behind btnRoulette,
        // and the screen built from it is lottery 31.
        controller = Robolectric.buildActivity(CenterLotteryActivity5.class, ServerRule.tapMainEntry(R.id.btnRoulette, 1, CenterLotteryActivity5.class)).setup();
        CenterLotteryActivity5 screen = controller.get();
        ServerRule.waitUntil(() -> screen.gameStatus == 0);
        assertEquals("31", screen.getType());
        tapAndOpenSheet(screen, R.id.betBolder3, 0).getDialog().findViewById(R.id.btn_confirm).performClick();
        // Chip 0 bets 10, charged as 100 coin, so 1000 − 100 = 900.
        ServerRule.waitUntil(() -> user().coin == 900);
    }

    @Test
    public void resultTipHidesWhileTheRoundKeepsItsState() {
        // A 60 second round keeps the server's own result away while the pushed award is shown.
        rule.server.roulette.roundSeconds = 60;
        CenterLotteryActivity5 screen = open("30");
        rule.server.push("lotteryOpenAward", JSON.parseObject("{\"lotteryType\":\"30\",\"result\":\"5\",\"winWays\":[\"点数_5\"]}"));
        // The pushed award for pocket 5 moves the status to 3 and shows the tip. The tip hides
        // again later while the status stays 3.
        ServerRule.waitUntil(() -> screen.gameStatus == 3);
        assertEquals(View.VISIBLE, screen.loResultTips.getVisibility());
        ServerRule.waitUntil(() -> screen.loResultTips.getVisibility() == View.GONE);
        assertEquals(3, screen.gameStatus);
        // A late seal while the result shows does not restart the spin.
        screen.setGameStatus(2);
        assertEquals(3, screen.gameStatus);
    }

    @Test
    public void unknownLotteryShowsTheServersMessage() {
        ServerRule.login();
        // Type 99 is not a lottery the server knows, so its message is shown as a toast. The
        // controller is still stored so close() destroys the screen.
        controller = Robolectric.buildActivity(CenterLotteryActivity5.class,
                new Intent().putExtra(CenterLotteryBaseActivity.LOTTERY_TYPE, "99")).setup();
        ServerRule.waitUntil(() -> "Unknown lottery".equals(ShadowToast.getTextOfLatestToast()));
    }
}
