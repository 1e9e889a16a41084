/*
 * Shows the home page's sections, each as a title over a column of item titles that is built fresh
 * on every bind. Tapping an item whose className is short_video posts a MainVideoEvent on the
 * default EventBus. The event carries the item and its whole section list, so a subscriber can
 * open the feed at that item. Other items do nothing on tap.
 */
package com.albetix.phone.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.albetix.phone.R;
import com.albetix.phone.bean.MainVideoEvent;
import com.albetix.phone.bean.VideoMainRecommendBean;
import com.albetix.phone.bean.VideoMainRecommendListBean;

import org.greenrobot.eventbus.EventBus;

import java.util.List;

/**
 * The home page's sections, each a title over its items; a tapped short video is posted for the
 * short-video feed.
 */
public class VideoMainRecommendListAdapter extends RecyclerView.Adapter<VideoMainRecommendListAdapter.Holder> {
    private final List<VideoMainRecommendListBean> mList;
    private final Context mContext;

    public VideoMainRecommendListAdapter(List<VideoMainRecommendListBean> list, Context context) {
        mList = list;
        mContext = context;
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(mContext).inflate(R.layout.item_video_main_recommend, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        VideoMainRecommendListBean section = mList.get(position);
        holder.mTitle.setText(section.getTitle());
        // Item views are rebuilt on each bind, so a recycled row must drop the previous section's
        // items first, or they would pile up.
        holder.mItems.removeAllViews();
        for (VideoMainRecommendBean item : section.getData()) {
            TextView view = (TextView) LayoutInflater.from(mContext).inflate(R.layout.item_video_main_recommend_video, holder.mItems, false);
            view.setText(item.getTitle());
            // The listener captures the item and section of this bind, so each view reports its
            // own item.
            view.setOnClickListener(v -> {
                // The literal is on the left, so a null className simply fails the match.
                if ("short_video".equals(item.getClassName())) {
                    EventBus.getDefault().post(new MainVideoEvent(item, section.getData()));
                }
            });
            holder.mItems.addView(view);
        }
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        final TextView mTitle;
        final LinearLayout mItems;

        Holder(View itemView) {
            super(itemView);
            mTitle = itemView.findViewById(R.id.tvTitle);
            mItems = itemView.findViewById(R.id.loItems);
        }
    }
}
