/*
 * Runs a scrolling feed of full-screen video pages, each holding a ShortVideoPlayViewHolder that
 * is prepared when bound and paused when it leaves the window. When scrolling comes to rest, the
 * first fully visible position is selected: the current player is paused, mCurrentIndex moves, and
 * the listener gets the page's video, view, direction and player. mBound maps positions to their
 * bound holders, so selection and the play and pause calls can reach the current player. A page
 * selected before it is bound is handed on once binding reaches it.
 */
package com.albetix.phone.adapter;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.albetix.phone.bean.VideoBean;
import com.albetix.phone.views.ShortVideoPlayViewHolder;
import com.albetix.phone.views.VideoRoomPlayViewHolder;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The short-video feed's full-screen pages: the page that settles in view is selected and handed
 * to the listener, which plays it.
 */
public class ShortVideoRoomScrollAdapter extends RecyclerView.Adapter<ShortVideoRoomScrollAdapter.Holder> {
    public interface ActionListener {
        void onPageSelected(VideoBean bean, ViewGroup viewGroup, boolean isReverse, int position, VideoRoomPlayViewHolder videoRoomPlayViewHolder);

        void onPageOutWindow(String videoId);
    }

    public List<VideoBean> mList;
    /** Set while the feed scrolls to a page by itself. */
    public boolean isAutoScroll;
    /** Until the start page is bound, the adapter selects it by itself. */
    public boolean mFirstLoad = true;
    private final Context mContext;
    private final int mStartPosition;
    /**
     * Maps each position to the holder last bound there; a recycled holder is first dropped from
     * its old position, so one holder does not sit under two keys.
     */
    private final Map<Integer, Holder> mBound = new HashMap<>();
    /**
     * -1 before anything is selected, so the first selection always goes through and counts as
     * forward.
     */
    private int mCurrentIndex = -1;
    /** Set while the selected page waits to be drawn. */
    private boolean mUnboundSelection;
    private ActionListener mListener;

    public ShortVideoRoomScrollAdapter(Context context, RecyclerView recyclerView, List<VideoBean> list, int startPosition, int type) {
        mContext = context;
        mList = list;
        mStartPosition = startPosition;
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView view, int newState) {
                // Only a stop counts: positions passed mid-scroll are not selected, and
                // isAutoScroll is reset because any scroll has finished by then.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && view.getLayoutManager() instanceof LinearLayoutManager) {
                    isAutoScroll = false;
                    // findFirstCompletelyVisibleItemPosition gives -1 when no page is fully shown,
                    // and select ignores that.
                    select(((LinearLayoutManager) view.getLayoutManager()).findFirstCompletelyVisibleItemPosition());
                }
            }
        });
    }

    public void setActionListener(ActionListener listener) {
        mListener = listener;
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        FrameLayout page = new FrameLayout(mContext);
        page.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return new Holder(page, new ShortVideoPlayViewHolder(mContext, page));
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        // values().remove drops the first entry whose value is this holder, clearing the holder's
        // previous position.
        mBound.values().remove(holder);
        mBound.put(position, holder);
        holder.mPlayer.prePlayVideo(mList.get(position), position, 0, true);
        // The start page selects itself once, posted so the selection runs after this bind
        // returns.
        if (mFirstLoad && position == mStartPosition) {
            mFirstLoad = false;
            holder.itemView.post(() -> select(position));
        } else if (mUnboundSelection && position == mCurrentIndex) {
            // The page was selected before it was drawn: it is handed on now.
            mUnboundSelection = false;
            holder.itemView.post(() -> selected(position, false));
        }
    }

    @Override
    public void onViewDetachedFromWindow(@NonNull Holder holder) {
        holder.mPlayer.pausePlay();
        if (mListener != null && holder.mPlayer.getVideoBean() != null) {
            mListener.onPageOutWindow(holder.mPlayer.getVideoBean().getId());
        }
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    private void select(int position) {
        // Selecting the current page again, or an out-of-range position, does nothing;
        // setScorllPage resets mCurrentIndex to force a new selection.
        if (position == mCurrentIndex || position < 0 || position >= mList.size()) {
            return;
        }
        // E.g. moving from 5 to 4 is reverse, and moving from 5 to 6 is not.
        boolean reverse = position < mCurrentIndex;
        // Pauses the old page's player before mCurrentIndex moves, since pauseVideo finds that
        // player through mCurrentIndex.
        pauseVideo();
        mCurrentIndex = position;
        // With no holder bound yet, selected below sends nothing, and onBindViewHolder sends the
        // selection later.
        mUnboundSelection = mBound.get(position) == null;
        selected(position, reverse);
    }

    private void selected(int position, boolean reverse) {
        Holder holder = mBound.get(position);
        if (mListener != null && holder != null) {
            mListener.onPageSelected(mList.get(position), (ViewGroup) holder.itemView, reverse, position, holder.mPlayer);
        }
    }

    public int getCurrentIndex() {
        return mCurrentIndex;
    }

    /** Selects the page again, even the one in view. */
    public void setScorllPage(int position) {
        // Clearing the index makes select treat the same position as new, and the move counts as
        // forward.
        mCurrentIndex = -1;
        select(position);
    }

    private VideoRoomPlayViewHolder current() {
        Holder holder = mBound.get(mCurrentIndex);
        return holder == null ? null : holder.mPlayer;
    }

    public void playVideo() {
        if (current() != null) current().play();
    }

    public void pauseVideo() {
        if (current() != null) current().pausePlay();
    }

    public void resumVideo() {
        if (current() != null) current().resumePlay();
    }

    public void resumePageChangePlay() {
        resumVideo();
    }

    public void pausePageChangePlay() {
        pauseVideo();
    }

    /** Frees the players of the pages out of view. */
    public void clearCache() {
        for (Map.Entry<Integer, Holder> page : mBound.entrySet()) {
            // Keys unbox for the comparison; the page in view keeps its player.
            if (page.getKey() != mCurrentIndex) page.getValue().mPlayer.release();
        }
    }

    /** Frees every player. */
    public void clearCacheAll() {
        for (Holder page : mBound.values()) {
            page.mPlayer.release();
        }
    }

    static class Holder extends RecyclerView.ViewHolder {
        final VideoRoomPlayViewHolder mPlayer;

        Holder(FrameLayout page, ShortVideoPlayViewHolder player) {
            super(page);
            mPlayer = player;
            player.addToParent();
        }
    }
}
