/*
 * Shows a list of LotteryBean items as rows with an icon and a name, and highlights the row whose
 * name matches the currently checked lottery. The constructor builds one click listener that every
 * row shares. setData stores each row's bean as the view tag, so the listener can read it back. On
 * a click the listener records that bean as the checked lottery and passes it to the registered
 * item listener. The highlight colour is decided only when a row is bound.
 */
package com.albetix.phone.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.albetix.phone.R;
import com.albetix.phone.bean.LotteryBean;
import com.albetix.phone.glide.ImgLoader;
import com.albetix.phone.interfaces.OnItemClickListener;

import java.util.List;

public class LotteryAdapter3 extends RecyclerView.Adapter<LotteryAdapter3.Vh> {
    private List<LotteryBean> mList;
    private LayoutInflater mInflater;
    private View.OnClickListener mOnClickListener;
    /**
     * The checked lottery, which may be null so that no row is highlighted. It is matched against
     * rows by name, not by object identity.
     */
    private LotteryBean checkLottery;
    private OnItemClickListener<LotteryBean> mOnItemClickListener;//条目点击事件

    public LotteryAdapter3(Context context, List<LotteryBean> list, LotteryBean checkLottery) {
        mList = list;
        this.checkLottery = checkLottery;
        mInflater = LayoutInflater.from(context);
        // Shared by all rows; the bean comes from the tag set in setData. With no item listener
        // registered, a click does nothing at all, and the checked lottery stays unchanged.
        mOnClickListener = v -> {
            Object tag = v.getTag();
            if (tag != null) {
                if (mOnItemClickListener != null) {
                    LotteryBean bean = (LotteryBean) tag;
                    LotteryAdapter3.this.checkLottery = bean;
                    // The position passed on is always 0, whatever row was clicked.
                    mOnItemClickListener.onItemClick(bean, 0);
                }
            }
        };
    }

    public void setOnItemClickListener(OnItemClickListener<LotteryBean> onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    @NonNull
    @Override
    public Vh onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Vh(mInflater.inflate(R.layout.item_lottery3, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull Vh vh, int position) {
        vh.setData(mList.get(position));
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    public class Vh extends RecyclerView.ViewHolder {
        ImageView mIcon;
        TextView mName;

        public Vh(View itemView) {
            super(itemView);
            mIcon = itemView.findViewById(R.id.icon_lottery);
            mName = itemView.findViewById(R.id.name);
            // mOnClickListener already exists here, because view holders are only created after
            // the adapter's constructor has run.
            itemView.setOnClickListener(mOnClickListener);
        }

        public void setData(LotteryBean bean) {
            itemView.setTag(bean);
            ImgLoader.display(bean.getLogo(), mIcon, R.mipmap.ic_default_gametype_nor);
            mName.setText(bean.getName());
            if (checkLottery != null) {
                // A non-null checkLottery must have a non-null name, since equals is called on it.
                if (checkLottery.getName().equals(bean.getName())) {
                    mName.setTextColor(ContextCompat.getColor(mName.getContext(), R.color.FF63AC));
                } else {
                    mName.setTextColor(ContextCompat.getColor(mName.getContext(), R.color.white));
                }
            } else {
                mName.setTextColor(ContextCompat.getColor(mName.getContext(), R.color.white));
            }
        }
    }

}
