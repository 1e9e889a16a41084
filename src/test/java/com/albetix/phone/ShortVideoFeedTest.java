/*
 * Drives the Videos page of MainActivity under Robolectric against the server that ServerRule
 * runs. It covers the hot feed's autoplay, paging on scroll and pull-to-refresh, the empty liked
 * tab, and a home video that is tapped into the feed and then liked. Before each test
 * ServerRule.login() runs, MainActivity is built and the page holder is taken from its private
 * mPages list. The feed's RecyclerView gets no layout pass on its own here, so list() measures,
 * lays out and idles it whenever rows are needed. playing() then finds the row whose player runs,
 * and hotLoads() counts the hot-feed requests the server has recorded.
 */
package com.albetix.phone;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.albetix.phone.activity.MainActivity;
import com.albetix.phone.adapter.ShortVideoRoomScrollAdapter;
import com.albetix.phone.bean.VideoMainRecommendListBean;
import com.albetix.phone.interfaces.CommonCallback;
import com.albetix.phone.views.AbsMainChildViewHolder;
import com.albetix.phone.views.MainShortVideoViewHolder;
import com.albetix.phone.views.ShortVideoViewHolder;
import com.albetix.phone.views.VideoMainRecommendViewHolder;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;

import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class ShortVideoFeedTest {
    @Rule
    public ServerRule rule = new ServerRule();

    private MainActivity main;
    private MainShortVideoViewHolder videos;

    @Before
    public void openVideos() {
        ServerRule.login();
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Index 1 of mPages must be the Videos page; any other holder there fails the cast before
        // a test starts.
        List<AbsMainChildViewHolder> pages = ReflectionHelpers.getField(main, "mPages");
        videos = (MainShortVideoViewHolder) pages.get(1);
    }

    private static RecyclerView list(ShortVideoViewHolder feed) {
        RecyclerView list = feed.getContentView().findViewById(R.id.rvList);
        // measure(0, 0) is an UNSPECIFIED spec of size 0, and the fixed 1000 by 1000 layout makes
        // the list bind rows. Idling the main looper then runs the work that binding posted, such
        // as starting playback. Call it again after each scroll so the new rows exist.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 1000);
        ShadowLooper.idleMainLooper();
        return list;
    }

    /**
     * Returns the adapter position of the first laid-out row whose player is in the playing state.
     * It returns -1 when none is, including when no rows are laid out. Each row is expected to
     * hold R.id.videoPlayer.
     */
    private static int playing(RecyclerView list) {
        for (int i = 0; i < list.getChildCount(); i++) {
            StandardGSYVideoPlayer player = list.getChildAt(i).findViewById(R.id.videoPlayer);
            if (player.getCurrentState() == StandardGSYVideoPlayer.CURRENT_STATE_PLAYING) {
                return list.getChildAdapterPosition(list.getChildAt(i));
            }
        }
        return -1;
    }

    private long hotLoads() {
        // Counts every ShortVideo.getHotVideos entry in the server's call list, which the test
        // reads as the number of hot-feed loads so far.
        return rule.server.calls.stream().filter("ShortVideo.getHotVideos"::equals).count();
    }

    @Test
    public void hotFeedPlaysThePageInViewPagesOnOnceAndRefreshes() {
        // Tab 1 is the Videos tab, and the feed it shows first is the hot feed.
        main.mTabButtonGroup.getChildAt(1).performClick();
        ShortVideoViewHolder hot = videos.getShownFeed();
        // The first page brings 3 videos, and the first of them starts playing on its own.
        ServerRule.waitUntil(() -> list(hot).getAdapter().getItemCount() == 3);
        ServerRule.waitUntil(() -> playing(list(hot)) == 0);

        RecyclerView list = list(hot);
        // Jumping to the last of the 3 rows and nudging 10 pixels past it asks for the next page.
        // That gives 3 + 3 = 6 rows, and the server has then seen 2 hot-feed loads.
        list.scrollToPosition(2);
        list(hot);
        list.scrollBy(0, 10);
        ServerRule.waitUntil(() -> list.getAdapter().getItemCount() == 6);
        assertEquals(2, hotLoads());

        // A pull shows the first page again, the videos already seen included, and plays the first.
        ((RefreshLayout) hot.getContentView().findViewById(R.id.refreshLayout)).autoRefresh();
        // The refresh is the third load and replaces the rows, so the count drops from 6 back to 3
        // rather than growing to 9.
        ServerRule.waitUntil(() -> hotLoads() == 3 && list.getAdapter().getItemCount() == 3);
        ServerRule.waitUntil(() -> playing(list(hot)) == 0);

        // Nothing liked yet: the liked tab says so.
        ((ViewGroup) videos.getContentView().findViewById(R.id.indicator)).getChildAt(2).performClick();
        // Indicator child 2 is the liked tab; idling runs the switch so that getShownFeed returns
        // the liked feed.
        ShadowLooper.idleMainLooper();
        TextView empty = videos.getShownFeed().getContentView().findViewById(R.id.tvEmpty);
        // The text is checked only after the liked request is seen, so the empty message comes
        // from that load.
        ServerRule.waitUntil(() -> rule.server.calls.contains("ShortVideo.getLikedVideos"));
        assertEquals(main.getString(R.string.like_empty), empty.getText().toString());
        assertEquals(View.VISIBLE, empty.getVisibility());
    }

    @Test
    public void tappedHomeVideoOpensInTheFeedAndALikeReachesTheLikedFeed() {
        // The Videos page was never opened: the tap opens it at that video.
        ShortVideoViewHolder hot = videos.getShownFeed();
        // findViewById returns the first match in MainActivity's tree, which here must be the home
        // list and not a feed's list.
        RecyclerView home = main.findViewById(R.id.rvList);
        home.measure(0, 0);
        home.layout(0, 0, 1000, 2000);
        ServerRule.waitUntil(() -> home.getAdapter().getItemCount() == 2);
        // The first pass only let the list attach and load; this second pass, after the 2 sections
        // arrive, creates their rows.
        home.measure(0, 0);
        home.layout(0, 0, 1000, 2000);
        // Row 0 is the first section, and its second item is the video tapped; its title is kept
        // to compare with the feed.
        LinearLayout items = home.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.loItems);
        String title = ((TextView) items.getChildAt(1)).getText().toString();
        items.getChildAt(1).performClick();
        ShadowLooper.idleMainLooper();
        // Position 1 is the Videos tab, and the feed plays row 1, the same index the tapped video
        // had in the section.
        assertEquals(1, main.mTabButtonGroup.mCurPosition);
        ServerRule.waitUntil(() -> playing(list(hot)) == 1);
        RecyclerView list = list(hot);
        // The home shows the feed's video under the same name.
        assertEquals("City lights", title);
        assertEquals(title, ((ShortVideoRoomScrollAdapter) list.getAdapter()).mList.get(1).getTitle());

        list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.btnLike).performClick();
        // The like counts as done once the button's text turns to the video_liked string.
        ServerRule.waitUntil(() -> main.getString(R.string.video_liked).equals(
                ((TextView) list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.btnLike)).getText().toString()));

        // Goes back to the Videos tab and to indicator child 2, the liked feed, which should now
        // hold just the one video liked above.
        main.mTabButtonGroup.getChildAt(1).performClick();
        ((ViewGroup) videos.getContentView().findViewById(R.id.indicator)).getChildAt(2).performClick();
        ShadowLooper.idleMainLooper();
        ShortVideoViewHolder liked = videos.getShownFeed();
        ServerRule.waitUntil(() -> list(liked).getAdapter().getItemCount() == 1);
        // The home gives the like as the feed does.
        AtomicBoolean loaded = new AtomicBoolean();
        // The home data is loaded again through its static loader; the callback only marks that
        // the load ended, whatever bean it gets.
        VideoMainRecommendViewHolder.loadDataPage(new CommonCallback<Object>() {
            @Override
            public void callback(Object bean) {
                loaded.set(true);
            }
        });
        ServerRule.waitUntil(loaded::get);
        // mDataList is the loader's static section list; item 1 of section 0 is the liked video,
        // and is_like 1 marks it.
        List<VideoMainRecommendListBean> sections = ReflectionHelpers.getStaticField(VideoMainRecommendViewHolder.class, "mDataList");
        assertEquals(1, sections.get(0).getData().get(1).getIs_like());
    }
}
