/*
 * Drives the charge screen, the winnings payment and the withdrawal screen against the server that
 * ServerRule runs, logging in before each test. page finds the channel page inside the method
 * fragment, and openCharge waits until that page has a view. tapChannel picks a channel from the
 * grid, and submit types an amount and taps the pay button. Results are checked through the
 * server's wallet orders and user coins, started activities, dialogs and toasts. The figures fit
 * 10 coins to one unit of local money: 1000 coins show as a balance of $100, and 300 coins of
 * winnings as $30.
 */
package com.albetix.phone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.albetix.phone.activity.ChargeActivity;
import com.albetix.phone.activity.MyProfitActivity;
import com.albetix.phone.activity.RechargeResultActivity;
import com.albetix.phone.activity.X5WebViewActivity;
import com.albetix.phone.dialog.RechargeFragment03;
import com.albetix.phone.dialog.RechargeFragment06;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;

import java.math.BigDecimal;
import java.util.Collections;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class ChargeTest {
    @Rule
    public ServerRule rule = new ServerRule();

    /**
     * The server's record of the logged-in user, found by the uid that AppConfig holds after
     * login. Tests read its coin count and change its flags.
     */
    private StandInServer.User user;

    private void login() {
        ServerRule.login();
        user = rule.server.userById(AppConfig.getInstance().getUid());
    }

    @Before
    public void setUp() {
        login();
    }

    private ChargeActivity charge;

    /** The page the charge screen shows in its channel container. */
    private Fragment page() {
        Fragment method = charge.getSupportFragmentManager().findFragmentById(R.id.fragment1);
        // The method fragment holds the channel page in its own child fragment manager. The result
        // is null until the method fragment is added.
        return method == null ? null : method.getChildFragmentManager().findFragmentById(R.id.container);
    }

    private void openCharge() {
        charge = Robolectric.buildActivity(ChargeActivity.class).setup().get();
        // Both the page and its view must exist before tests look up its fields.
        ServerRule.waitUntil(() -> page() != null && page().getView() != null);
    }

    private void tapChannel(int position) {
        RecyclerView channels = page().getParentFragment().getView().findViewById(R.id.chanel_list);
        // RecyclerView creates view holders only during layout, so the list is measured and laid
        // out in a 1000 by 1000 box. Without this, findViewHolderForAdapterPosition returns null.
        channels.measure(0, 0);
        channels.layout(0, 0, 1000, 1000);
        channels.findViewHolderForAdapterPosition(position).itemView.performClick();
        // Runs whatever the click left queued on the main looper before the caller checks the
        // page.
        ShadowLooper.idleMainLooper();
    }

    private void submit(String amount) {
        ((EditText) page().getView().findViewById(R.id.editText)).setText(amount);
        page().getView().findViewById(R.id.textView11).performClick();
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void chargeScreenShowsTheBalanceAndEachChannelItsPage() {
        openCharge();
        // The balance is loaded after the screen opens, so the test waits for 1000 coins to show
        // as $100.
        ServerRule.waitUntil(() -> "$100".equals(((TextView) charge.findViewById(R.id.tvMoneyBalance)).getText().toString()));
        // The first channel of the grid: the config's first model has no channel.
        assertTrue(page() instanceof RechargeFragment03);
        // Views made again, as on a return from the back stack, show the same data.
        Fragment card = page();
        // Detaching and attaching with commitNow destroys and rebuilds the page's view at once, as
        // happens when it comes back from the back stack.
        card.getParentFragmentManager().beginTransaction().detach(card).commitNow();
        card.getParentFragmentManager().beginTransaction().attach(card).commitNow();
        assertTrue(((TextView) card.getView().findViewById(R.id.textView02)).getText().length() > 0);
        Fragment method = charge.getSupportFragmentManager().findFragmentById(R.id.fragment1);
        // The same is done to the method fragment, whose channel grid must come back visible.
        charge.getSupportFragmentManager().beginTransaction().detach(method).commitNow();
        charge.getSupportFragmentManager().beginTransaction().attach(method).commitNow();
        assertEquals(View.VISIBLE, method.getView().findViewById(R.id.chanel).getVisibility());
        // Position 2 of the grid opens the winnings page.
        tapChannel(2);
        assertTrue(page() instanceof RechargeFragment06);
    }

    @Test
    public void pagesWithoutRichTextOrChannelOpenAndKeepToTheirRange() {
        // The wallet's charge config is edited in place before openCharge, so the screen loads the
        // changed models when it opens.
        JSONArray models = rule.server.wallet.chargeConfig.getJSONObject("data").getJSONArray("chargeClass").getJSONObject(0).getJSONArray("models");
        // The card has no rich text, and comes as an insteadClass, with no channel. The winnings
        // come the same way, with no rich text, and 200 coins at most. Two models that name
        // nothing to show come last.
        models.getJSONObject(1).getJSONArray("subContent").remove(3);
        models.getJSONObject(1).getJSONArray("subContent").getJSONObject(0).put("type", "insteadClass");
        JSONArray winnings = models.getJSONObject(3).getJSONArray("subContent");
        winnings.getJSONObject(0).put("type", "insteadClass");
        winnings.remove(3);
        winnings.getJSONObject(1).getJSONObject("content").put("amountRange", JSON.parseArray("[\"10\",\"200\"]"));
        models.add(JSON.parseObject("{}"));
        models.add(JSON.parseObject("{\"subContent\":[{\"content\":{}}]}"));
        openCharge();
        assertTrue(page() instanceof RechargeFragment03);
        submit("200");
        ServerRule.waitUntil(() -> rule.server.wallet.orders.size() == 1);
        tapChannel(2);
        // 25 in local money is 250 coins: within the winnings, past the range.
        ((EditText) page().getView().findViewById(R.id.editText)).setText("25");
        ShadowLooper.idleMainLooper();
        // The toast appears as soon as the text changes, before any tap: 250 coins is past the 200
        // allowed, which is 20 in local money.
        assertEquals("The most you can top up is 20", ShadowToast.getTextOfLatestToast());
        // The clock is moved 1.1 seconds ahead before each later submit, as in the other tests
        // here.
        ShadowLooper.idleMainLooper(1100, TimeUnit.MILLISECONDS);
        submit("10");
        // 10 in local money is 100 coins taken from the winnings, so the user's 1000 coins become
        // 1100.
        ServerRule.waitUntil(() -> user.coin == 1100);
        // A refused account list is told, and the wait ends.
        rule.server.register("getUserAccountList", p -> new StandInServer.Reply(1, "Accounts are busy"));
        ShadowLooper.idleMainLooper(1100, TimeUnit.MILLISECONDS);
        submit("10");
        ServerRule.waitUntil(() -> "Accounts are busy".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        // So is a failed one.
        rule.server.register("getUserAccountList", p -> { throw new IllegalStateException("down"); });
        ShadowLooper.idleMainLooper(1100, TimeUnit.MILLISECONDS);
        submit("10");
        ServerRule.waitUntil(() -> charge.getString(R.string.load_failure).equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
    }

    @Test
    public void webOrderOpensItsPageInABrowser() {
        openCharge();
        // An empty amount counts as 0, below the range like 5.
        submit("");
        assertTrue(ShadowToast.getTextOfLatestToast().toString().startsWith("Amount from"));
        ShadowLooper.idleMainLooper(1100, TimeUnit.MILLISECONDS);
        submit("200");
        ServerRule.waitUntil(() -> rule.server.wallet.orders.size() == 1);
        // The first channel's order is sent with channel_id "3". The reply then opens the pay page
        // through a chooser rather than inside the app.
        assertEquals("3", rule.server.wallet.orders.get(0).get("channel_id"));
        ServerRule.waitUntil(() -> shadowOf(charge).peekNextStartedActivity() != null);
        Intent chooser = shadowOf(charge).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());

        // An order reply that names no pay type opens its page the same way.
        rule.server.register("newOrder", p -> new StandInServer.Reply(0, "", JSON.parseObject("{\"turnUrl\":\"http://127.0.0.1:18080/pay\"}")));
        ShadowLooper.idleMainLooper(1100, TimeUnit.MILLISECONDS);
        submit("200");
        ServerRule.waitUntil(() -> shadowOf(charge).peekNextStartedActivity() != null);
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(charge).getNextStartedActivity().getAction());
    }

    @Test
    public void alipayOrderIsHandedToAlipay() {
        openCharge();
        tapChannel(1);
        submit("200");
        ServerRule.waitUntil(() -> rule.server.wallet.orders.size() == 1);
        // Channel 1 of the grid orders with channel_id "5". The test only waits for some toast and
        // checks that it is not the pay-success text.
        assertEquals("5", rule.server.wallet.orders.get(0).get("channel_id"));
        // Alipay does not pay here: its answer is shown as it comes.
        ServerRule.waitUntil(() -> ShadowToast.getLatestToast() != null);
        assertTrue(!charge.getString(R.string.PaySuccess).equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void aUserWhoCannotWithdrawIsWarnedBeforeAnOrder() {
        user.withdrawable = false;
        // Logging in again after the change lets the app read the user with withdrawable set to
        // false.
        login();
        openCharge();
        submit("200");
        ServerRule.waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        assertTrue(rule.server.wallet.orders.isEmpty());
    }

    @Test
    public void payingFromTheWinningsMovesThemIntoCoins() {
        openCharge();
        tapChannel(2);
        // The winnings page shows 300 coins as "$ 30", with a space, unlike the balance label.
        ServerRule.waitUntil(() -> "$ 30".equals(((TextView) page().getView().findViewById(R.id.tvMoney)).getText().toString()));
        submit("10");
        ServerRule.waitUntil(() -> shadowOf(charge).peekNextStartedActivity() != null);
        assertEquals(RechargeResultActivity.class.getName(), shadowOf(charge).getNextStartedActivity().getComponent().getClassName());
        // Paying 10 moves 100 coins: 300 minus 100 leaves 200 in the winnings, and 1000 plus 100
        // gives the user 1100 coins.
        assertEquals(0, new BigDecimal(200).compareTo(rule.server.wallet.profitOf(Collections.singletonMap("device", user.device))));
        assertEquals(1100, user.coin);
        // The charge screen reloads and pushes the fresh data into the page, whose rich text
        // comes before its reqClass; the refresh clears the field with the selection.
        ServerRule.waitUntil(() -> "$ 20".equals(((TextView) page().getView().findViewById(R.id.tvMoney)).getText().toString()));
        ServerRule.waitUntil(() -> "$110".equals(((TextView) charge.findViewById(R.id.tvMoneyBalance)).getText().toString()));
        EditText field = page().getView().findViewById(R.id.editText);
        assertEquals("", field.getText().toString());

        // One entry past the winnings gives one toast, and the field then shows all there is.
        ShadowLooper.idleMainLooper(1100, TimeUnit.MILLISECONDS);
        // The toast count is taken after the clock has moved, so exactly one new toast is expected
        // for the over-range entry.
        int toasts = ShadowToast.shownToastCount();
        field.setText("600");
        ShadowLooper.idleMainLooper();
        assertEquals(toasts + 1, ShadowToast.shownToastCount());
        assertEquals("The most you can top up is 20", ShadowToast.getTextOfLatestToast());
        // 600 is cut down to 20, the most that the 200 coins left in the winnings allow.
        assertEquals("20", field.getText().toString());
        page().getView().findViewById(R.id.textView11).performClick();
        // Paying those 20, that is 200 coins, lifts the user to 1300 coins and leaves 0 in the
        // winnings.
        ServerRule.waitUntil(() -> user.coin == 1300);
        ServerRule.waitUntil(() -> shadowOf(charge).peekNextStartedActivity() != null);
        assertEquals(RechargeResultActivity.class.getName(), shadowOf(charge).getNextStartedActivity().getComponent().getClassName());

        // The charge record lists the user's two payments.
        charge.findViewById(R.id.tvMoneyRecord).performClick();
        assertTrue(recordPage(charge).contains("Paid 100 coins from the winnings\nPaid 200 coins from the winnings"));
    }

    /** The record page that the screen opened, as the server gives it. */
    private static String recordPage(android.app.Activity screen) {
        Intent page = shadowOf(screen).getNextStartedActivity();
        assertEquals(X5WebViewActivity.class.getName(), page.getComponent().getClassName());
        // The page's url extra is fetched with a blocking OkHttp call, and the body is returned as
        // text. An IOException fails the test through AssertionError.
        try (okhttp3.Response response = new okhttp3.OkHttpClient().newCall(new okhttp3.Request.Builder().url(page.getStringExtra("url")).build()).execute()) {
            return response.body().string();
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void withdrawalGoesToTheChosenAccount() {
        openCharge();
        charge.findViewById(R.id.tvMoneyWithDraw).performClick();
        // MyProfitActivity is built from the intent that the withdraw tap started, so it gets the
        // same extras.
        MyProfitActivity profit = Robolectric.buildActivity(MyProfitActivity.class, shadowOf(charge).getNextStartedActivity()).setup().get();
        assertEquals(charge.getString(R.string.withdraw), ((TextView) profit.findViewById(R.id.titleView)).getText().toString());
        ServerRule.waitUntil(() -> "$30".equals(((TextView) profit.findViewById(R.id.can)).getText().toString()));
        profit.findViewById(R.id.btn_cash).performClick();
        ShadowLooper.idleMainLooper();
        // With the field empty, the cash button only asks for an amount. With 100 but no account
        // chosen, it asks for an account.
        assertTrue(ShadowToast.getTextOfLatestToast().toString().startsWith("Enter the"));
        ((EditText) profit.findViewById(R.id.edit)).setText("100");
        profit.findViewById(R.id.btn_cash).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(profit.getString(R.string.profit_choose_account), ShadowToast.getTextOfLatestToast());

        profit.findViewById(R.id.btn_choose_account).performClick();
        ShadowLooper.idleMainLooper();
        androidx.appcompat.app.AlertDialog accounts = (androidx.appcompat.app.AlertDialog)
                ((androidx.fragment.app.DialogFragment) profit.getSupportFragmentManager().findFragmentByTag("SelectBankFragment")).getDialog();
        // The account dialog fills in after it opens, so the test waits for its single entry
        // before choosing it.
        ServerRule.waitUntil(() -> accounts.getListView().getAdapter().getCount() == 1);
        accounts.getListView().performItemClick(null, 0, 0);
        assertEquals("Bank card 1234", ((TextView) profit.findViewById(R.id.account)).getText().toString());
        // 100 in local money at 0.1 a coin is 1000 coins: more than the 300 there are.
        profit.findViewById(R.id.btn_cash).performClick();
        ServerRule.waitUntil(() -> "Not enough to withdraw".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        ((EditText) profit.findViewById(R.id.edit)).setText("10");
        profit.findViewById(R.id.btn_cash).performClick();
        // 10 in local money is 100 coins, within the 300 there are, so the withdrawal goes through
        // and leaves 200 in the winnings.
        ServerRule.waitUntil(() -> "Withdrawal submitted".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        assertEquals(0, new BigDecimal(200).compareTo(rule.server.wallet.profitOf(Collections.singletonMap("device", user.device))));

        profit.findViewById(R.id.btn_cash_record).performClick();
        // The withdrawal record lists the 100 coins sent to the chosen account.
        assertTrue(recordPage(profit).contains("<pre>Withdrew 100 coins to account 2</pre>"));
    }
}
