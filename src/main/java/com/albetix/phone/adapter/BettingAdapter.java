/*
 * Lists the options on a bet sheet; each row shows the sheet title with the option's st value, and
 * the option's amount times the shared multiple. setList copies the given list, and changeMultiple
 * rescales every row. A row's delete icon removes the row from mList and removes the same index
 * from the amounts list passed to the constructor. After a multiple change or a delete, the
 * refreshListener is called so the owner can read the new total from getCostMoney or getAmount.
 */
package com.albetix.phone.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.albetix.phone.R;
import com.albetix.phone.bean.LotteryOptionBean;

import java.util.ArrayList;
import java.util.List;

/**
 * The bet sheet's rows: each option's label and its stake times the chosen multiple. A row taken
 * off the sheet also leaves the stakes list, which stays in step with the rows.
 */
public class BettingAdapter extends RecyclerView.Adapter<BettingAdapter.Holder> {
    public interface refreshListener {
        void refresh();
    }

    private final LayoutInflater mInflater;
    /**
     * Held by reference from the caller and shortened in place on delete, so its indexes must line
     * up with mList's rows; entries past its end are left alone.
     */
    private final ArrayList<Integer> mAmounts;
    private List<LotteryOptionBean> mList = new ArrayList<>();
    private String mTitle;
    private int mMultiple = 1;
    private refreshListener mListener;

    public BettingAdapter(Context context, ArrayList<Integer> amounts) {
        mInflater = LayoutInflater.from(context);
        mAmounts = amounts;
    }

    public void setTitle(String title) {
        mTitle = title;
    }

    public void setList(List<LotteryOptionBean> list) {
        // A new list, so adding to or removing from the caller's list does not change the rows;
        // null gives an empty sheet.
        mList = list == null ? new ArrayList<>() : new ArrayList<>(list);
        notifyDataSetChanged();
    }

    public List<LotteryOptionBean> getList() {
        return mList;
    }

    public void clearList() {
        mList.clear();
        notifyDataSetChanged();
    }

    public void setListener(refreshListener listener) {
        mListener = listener;
    }

    /**
     * Needs setListener to have been called first, since refresh is called on mListener directly.
     */
    public void changeMultiple(int multiple) {
        mMultiple = multiple;
        notifyDataSetChanged();
        mListener.refresh();
    }

    public int getMultiple() {
        return mMultiple;
    }

    /** The sheet's total: every row's stake times the multiple. */
    public int getCostMoney() {
        int cost = 0;
        for (LotteryOptionBean option : mList) {
            // E.g. stakes 10 and 20 at multiple 3 give 30 + 60 = 90.
            cost += option.getAmount() * mMultiple;
        }
        return cost;
    }

    public String getAmount() {
        return String.valueOf(getCostMoney());
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Holder(mInflater.inflate(R.layout.item_betting, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        LotteryOptionBean option = mList.get(position);
        holder.mTitle.setText(mTitle + " " + option.getSt());
        holder.mMoney.setText(String.valueOf(option.getAmount() * mMultiple));
        holder.mDelete.setOnClickListener(v -> {
            // The row is read at click time, not taken from the bound position, because earlier
            // deletes shift rows without rebinding them; removing row 1 of [A, B, C] leaves [A,
            // C], with C now at 1.
            int row = holder.getBindingAdapterPosition();
            mList.remove(row);
            // The amounts list may be null or shorter than the sheet; then only the row is
            // removed.
            if (mAmounts != null && row < mAmounts.size()) {
                mAmounts.remove(row);
            }
            notifyItemRemoved(row);
            mListener.refresh();
        });
    }

    static class Holder extends RecyclerView.ViewHolder {
        final TextView mTitle;
        final TextView mMoney;
        final View mDelete;

        Holder(View itemView) {
            super(itemView);
            mTitle = itemView.findViewById(R.id.tvTitle);
            mMoney = itemView.findViewById(R.id.tvMoney);
            mDelete = itemView.findViewById(R.id.ivDelete);
        }
    }
}
