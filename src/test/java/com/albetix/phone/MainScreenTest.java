package com.albetix.phone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.albetix.phone.activity.ChargeActivity;
import com.albetix.phone.activity.GameCapitalExchangeActivity;
import com.albetix.phone.activity.MainActivity;
import com.albetix.phone.activity.WebViewActivity;
import com.albetix.phone.bean.MainVideoEvent;
import com.albetix.phone.custom.MyViewPager;
import com.albetix.phone.custom.TabButtonV2;
import com.albetix.phone.views.VideoMainRecommendViewHolder;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {
    @Rule
    public ServerRule rule = new ServerRule();

    /**
     * The server's record of the logged-in guest. Its id and token are checked in the contact
     * link, and its game coins are checked after each move in or out of the game.
     */
    private StandInServer.User user;
    /**
     * A copy-on-write list, so the test can read events safely from any thread EventBus uses to
     * deliver them.
     */
    private final List<MainVideoEvent> tapped = new CopyOnWriteArrayList<>();

    @Before
    public void login() {
        ServerRule.login();
        user = rule.server.userById(AppConfig.getInstance().getUid());
        // A new start of the app: nothing of the home page is in memory.
        ReflectionHelpers.setStaticField(VideoMainRecommendViewHolder.class, "mDataList", null);
    }

    /**
     * Receives events only while the test is registered, which the home test limits to one click.
     */
    @Subscribe
    public void onTapped(MainVideoEvent event) {
        tapped.add(event);
    }

    /**
     * Measures and lays the home list out so view holders exist for the rows being read.
     */
    private static RecyclerView homeList(MainActivity main) {
        RecyclerView list = main.findViewById(R.id.rvList);
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        return list;
    }

    @Test
    public void homeLoadsItsSectionsAndATappedVideoIsPostedForTheFeed() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The home list fills with the two sections the server returns.
        ServerRule.waitUntil(() -> homeList(main).getAdapter().getItemCount() == 2);
        // Registers only around the click. The finally block unregisters, so a failing click does
        // not leave this instance subscribed on the shared default bus.
        EventBus.getDefault().register(this);
        try {
            LinearLayout videos = homeList(main).findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.loItems);
            // Child 1 of the first section's items is its second video, whose bean id the next
            // assertion expects to be "2".
            videos.getChildAt(1).performClick();
        } finally {
            EventBus.getDefault().unregister(this);
        }
        assertEquals("2", tapped.get(0).getBean().getId());

        // The next start shows the saved sections before any answer.
        ReflectionHelpers.setStaticField(VideoMainRecommendViewHolder.class, "mDataList", null);
        // With the server's sections emptied, the two rows on the next screen can only come from
        // saved data. No wait is used, so they must be present right after setup.
        rule.server.home.sections.clear();
        MainActivity next = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(2, homeList(next).getAdapter().getItemCount());
    }

    @Test
    public void gamePageTakesTheCoinsInAndOutUnderTheHomeTab() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Opens the game page.
        main.findViewById(R.id.btnGame).performClick();
        // The left buttons stay off the game.
        assertEquals(View.GONE, main.mLeftBtnGroupView.getVisibility());
        WebView game = main.findViewById(R.id.gameWebView);
        // The web view loads its page only after an answer, so the test waits for a URL before
        // checking that it ends with the roulette path.
        ServerRule.waitUntil(() -> shadowOf(game).getLastLoadedUrl() != null);
        assertTrue(shadowOf(game).getLastLoadedUrl().endsWith("/page/game-roulette"));
        // Opening the game moves the guest's 1000 coins into the game on the server.
        ServerRule.waitUntil(() -> rule.server.home.gameCoinsOf(user) == 1000);
        // The static pager flag is off, so the pager cannot be swiped while the game is up.
        assertFalse(MyViewPager.mCanScrollCustom);
        // The balance the app shows comes again from the server: all in the game now.
        main.onBlanceNeedUpdate();
        ServerRule.waitUntil(() -> "0".equals(AppConfig.getInstance().getUserBean().getCoin()));

        assertTrue(shadowOf(game).getWebViewClient().shouldOverrideUrlLoading(game, "phonelive://pay"));
        assertEquals(ChargeActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        main.findViewById(R.id.imgForwardExchange).performClick();
        assertEquals(GameCapitalExchangeActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        main.findViewById(R.id.imgContact).performClick();
        // The contact screen starts only after an async step, so the test peeks until it appears.
        // Peeking leaves it queued for getNextStartedActivity to take.
        ServerRule.waitUntil(() -> shadowOf(main).peekNextStartedActivity() != null);
        Intent chat = shadowOf(main).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), chat.getComponent().getClassName());
        // The chat link carries the guest's uid, the name "Guest" plus its id, and its token.
        assertTrue(chat.getStringExtra("url").contains("uid=" + user.id + "&name=Guest" + user.id + "&token=" + user.token));

        // Back home: the coins come out of the game.
        main.findViewById(R.id.imgBtnBackHome).performClick();
        // Runs the posted tab switch before the tab position and button visibility are read.
        ShadowLooper.idleMainLooper();
        assertEquals(0, main.mTabButtonGroup.mCurPosition);
        assertEquals(View.VISIBLE, main.mLeftBtnGroupView.getVisibility());
        ServerRule.waitUntil(() -> rule.server.home.gameCoinsOf(user) == 0);
        // The server logs each move in order, so one round trip reads "[in, out]".
        assertEquals("[in, out]", rule.server.home.conversions.toString());
        // A tap on the Home tab over the game goes back home too.
        main.findViewById(R.id.btnGame).performClick();
        ServerRule.waitUntil(() -> rule.server.home.gameCoinsOf(user) == 1000);
        // Child 0 of the tab group is the Home tab.
        main.mTabButtonGroup.getChildAt(0).performClick();
        assertEquals(View.VISIBLE, main.mLeftBtnGroupView.getVisibility());
        assertEquals(0, ((MyViewPager) main.findViewById(R.id.viewPager)).getCurrentItem());
        ServerRule.waitUntil(() -> rule.server.home.gameCoinsOf(user) == 0);
        // A second round trip adds a second "in" and "out".
        assertEquals("[in, out, in, out]", rule.server.home.conversions.toString());
        // Leaving the game by the Videos tab brings the left buttons back too.
        main.findViewById(R.id.btnGame).performClick();
        // Child 1 is the Videos tab; the buttons are read with no wait, so they come back as part
        // of the click.
        main.mTabButtonGroup.getChildAt(1).performClick();
        assertEquals(View.VISIBLE, main.mLeftBtnGroupView.getVisibility());
    }

    @Test
    public void noticesShowOneAfterAnother() {
        // Three notices are queued: HTML, then an image with a jump link, then HTML again.
        rule.server.home.notices.add(JSON.parseObject("{\"type\":\"1\",\"content\":\"<p>Welcome</p>\"}"));
        rule.server.home.notices.add(JSON.parseObject("{\"type\":\"2\",\"content\":\"" + rule.server.url()
                + "/img/notice.png\",\"jump_url\":\"" + rule.server.url() + "/page/event\",\"jump_type\":\"1\"}"));
        rule.server.home.notices.add(JSON.parseObject("{\"type\":\"1\",\"content\":\"<p>Last</p>\"}"));
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        // The first notice dialog appears only after the server's notice reply, so the test waits
        // for its tag.
        ServerRule.waitUntil(() -> main.getSupportFragmentManager().findFragmentByTag("MoreNoticesDialogFragment") != null);
        DialogFragment first = (DialogFragment) main.getSupportFragmentManager().findFragmentByTag("MoreNoticesDialogFragment");
        Dialog dialog = first.getDialog();
        // The backdrop fades in.
        ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
        // After 300 ms the backdrop's alpha is within 0.01 of fully opaque.
        assertEquals(1f, dialog.findViewById(R.id.rl_main).getAlpha(), 0.01f);
        // Closing the notice and letting 300 ms pass shows the next notice as a new fragment under
        // the same tag, which is why the instances are compared.
        dialog.findViewById(R.id.iv_close).performClick();
        ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
        DialogFragment second = (DialogFragment) main.getSupportFragmentManager().findFragmentByTag("MoreNoticesDialogFragment");
        assertTrue(second != null && second != first);
        LinearLayout web = second.getDialog().findViewById(R.id.loWeb);
        // The image notice's first child in loWeb opens its jump_url in a started activity.
        web.getChildAt(0).performClick();
        Intent jump = shadowOf(main).getNextStartedActivity();
        assertEquals(rule.server.url() + "/page/event", jump.getStringExtra("url"));
        // Back closes a notice and goes on to the next one too.
        second.getDialog().onBackPressed();
        ShadowLooper.idleMainLooper();
        DialogFragment third = (DialogFragment) main.getSupportFragmentManager().findFragmentByTag("MoreNoticesDialogFragment");
        assertTrue(third != null && third != second);
        // The system brings the screen back with the last notice, which has lost its content:
        // its backdrop still closes it.
        controller.recreate();
        // After recreate the fragment is found through the new activity the controller now holds.
        DialogFragment restored = (DialogFragment) controller.get().getSupportFragmentManager().findFragmentByTag("MoreNoticesDialogFragment");
        restored.getDialog().findViewById(R.id.rl_main).performClick();
        ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
        // After the backdrop tap and 300 ms, the restored notice is no longer attached.
        assertFalse(restored.isAdded());
    }

    /**
     * Returns the first TextView child of a tab button, or null if there is none.
     */
    private static TextView label(TabButtonV2 tab) {
        for (int i = 0; i < tab.getChildCount(); i++) {
            if (tab.getChildAt(i) instanceof TextView) return (TextView) tab.getChildAt(i);
        }
        return null;
    }

    /**
     * Counts the home-data calls in the server's log; the refresh test compares it against a
     * baseline.
     */
    private long homeLoads() {
        return rule.server.calls.stream().filter("ShortVideo.getHomeRecommend"::equals).count();
    }

    @Test
    public void aTapOnTheCheckedHomeTabOrAPullRefreshesTheHome() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ServerRule.waitUntil(() -> homeList(main).getAdapter().getItemCount() == 2);
        TabButtonV2 home = (TabButtonV2) main.mTabButtonGroup.getChildAt(0);
        TabButtonV2 videos = (TabButtonV2) main.mTabButtonGroup.getChildAt(1);
        // The checked tab's label is pink and the others are grey.
        assertEquals(Color.parseColor("#C2185B"), label(home).getCurrentTextColor());
        assertEquals(Color.parseColor("#757575"), label(videos).getCurrentTextColor());
        // Baseline count before the refreshes that follow.
        long loads = homeLoads();
        // The tab spins until the data is in.
        home.performClick();
        // The spinner starts on the click itself. It must have stopped by the time the one extra
        // load has landed.
        assertTrue(home.animator.isRunning());
        ServerRule.waitUntil(() -> homeLoads() == loads + 1 && !home.animator.isRunning());

        // A downward drag with the list at its top.
        View pull = main.findViewById(R.id.refreshLayout);
        long now = SystemClock.uptimeMillis();
        // Touch down at y 100, then a move to y 400 within 50 ms: a 300 px downward drag with the
        // list at its top.
        pull.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 100, 100, 0));
        pull.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_MOVE, 100, 400, 0));
        // The pull causes a second load beyond the baseline.
        ServerRule.waitUntil(() -> homeLoads() == loads + 2);

        // Choosing Videos swaps the two label colours.
        videos.performClick();
        assertEquals(Color.parseColor("#757575"), label(home).getCurrentTextColor());
        assertEquals(Color.parseColor("#C2185B"), label(videos).getCurrentTextColor());
    }
}
