/*
 * Shows toys or commands as an icon, a name and a local-money price, and lets the viewer pick at
 * most one. A tap on an unselected row selects it, and a tap on the selected row clears the
 * choice. Every tap redraws all rows and reports the new selection to the listener. setData
 * replaces the list and clears the choice, since an old position would point into the new data.
 */
package com.albetix.phone.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.albetix.phone.AppConfig;
import com.albetix.phone.R;
import com.albetix.phone.bean.ToyListBean;
import com.albetix.phone.glide.ImgLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * The toys or commands a viewer can send; one can be chosen, and a second tap on it clears the
 * choice (reported as position -1).
 */
public class ControlToyAdapter extends RecyclerView.Adapter<ControlToyAdapter.Holder> {
    public interface OnItemClickListener {
        void onItemClick(View v, int position, ToyListBean item);
    }

    private final Context mContext;
    private final String mType;
    private List<ToyListBean> mList = new ArrayList<>();
    /**
     * -1 means nothing is selected; it never matches a row position.
     */
    private int mSelected = -1;
    private OnItemClickListener mListener;

    public ControlToyAdapter(Context context, String type) {
        mContext = context;
        mType = type;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mListener = listener;
    }

    public void setData(List<ToyListBean> list) {
        mList = list;
        mSelected = -1;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(mContext).inflate(R.layout.item_control_toy, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        ToyListBean item = mList.get(position);
        holder.mName.setText(item.getGiftname());
        holder.mPrice.setText(AppConfig.getInstance().exchangeLocalMoney(item.getNeedcoin(), true));
        ImgLoader.display(item.getGifticon(), holder.mIcon, R.mipmap.icon_default);
        holder.itemView.setSelected(position == mSelected);
        holder.itemView.setOnClickListener(v -> {
            // Read at click time so the position is current even if the row has moved since it was
            // bound.
            int clicked = holder.getAbsoluteAdapterPosition();
            // E.g. with row 2 selected, tapping row 2 gives -1 and tapping row 4 gives 4.
            mSelected = clicked == mSelected ? -1 : clicked;
            notifyDataSetChanged();
            if (mListener != null) {
                // A cleared choice is reported as position -1 with a null item; otherwise the item
                // is the one bound to this row.
                mListener.onItemClick(v, mSelected, mSelected == -1 ? null : item);
            }
        });
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        final ImageView mIcon;
        final TextView mName;
        final TextView mPrice;

        Holder(View itemView) {
            super(itemView);
            mIcon = itemView.findViewById(R.id.ivIcon);
            mName = itemView.findViewById(R.id.tvName);
            mPrice = itemView.findViewById(R.id.tvPrice);
        }
    }
}
