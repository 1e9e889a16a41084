/*
 * Shows each result string as one row, using the inflated item view itself as the text view. The
 * constructor swaps a null list for an empty one, and setList swaps in a new list and redraws
 * every row.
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

import java.util.ArrayList;
import java.util.List;

/**
 * The strip of a lottery's last results, newest first.
 */
public class LotteryResultBetAdapter extends RecyclerView.Adapter<LotteryResultBetAdapter.Holder> {
    private final LayoutInflater mInflater;
    private List<String> mList;

    public LotteryResultBetAdapter(Context context, String type, List<String> results) {
        mInflater = LayoutInflater.from(context);
        // Null becomes an empty list so getItemCount can call size from the start.
        mList = results == null ? new ArrayList<>() : results;
    }

    public void setList(List<String> results) {
        mList = results;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Holder(mInflater.inflate(R.layout.item_lottery_result, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        holder.mResult.setText(mList.get(position));
    }

    static class Holder extends RecyclerView.ViewHolder {
        final TextView mResult;

        Holder(View itemView) {
            super(itemView);
            // The row layout must have a TextView as its root, or this cast fails.
            mResult = (TextView) itemView;
        }
    }
}
