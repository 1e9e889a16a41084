/*
 * Shows the day's gift rank for the live room whose uid is passed to newInstance, as one text row
 * per sender in a plain list. onCreateView builds the list and its adapter, then starts loadData,
 * whose callback refills that adapter from the server's rows.
 */
package com.albetix.phone.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.albetix.phone.http.HttpCallback;
import com.albetix.phone.http.HttpUtil;

import java.util.ArrayList;

/**
 * The live room's gift rank of the day: who sent the streamer most.
 */
public class RankFragment extends Fragment {
    private ArrayAdapter<String> mAdapter;

    /**
     * The uid is kept in the arguments so that loadData can read it back, even after the system
     * recreates the fragment.
     */
    public static RankFragment newInstance(String liveUid) {
        RankFragment fragment = new RankFragment();
        Bundle args = new Bundle();
        args.putString("liveUid", liveUid);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ListView list = new ListView(getContext());
        mAdapter = new ArrayAdapter<>(getContext(), android.R.layout.simple_list_item_1, new ArrayList<>());
        list.setAdapter(mAdapter);
        loadData();
        return list;
    }

    public void loadData() {
        HttpUtil.getDayGiftRank(getArguments().getString("liveUid"), new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                // A nonzero service code leaves the rows already shown, and with no adapter yet
                // there is nothing to fill.
                if (code != 0 || mAdapter == null) {
                    return;
                }
                // Clearing first keeps a repeated loadData from listing the same senders twice.
                mAdapter.clear();
                for (String row : info) {
                    JSONObject user = JSON.parseObject(row);
                    // Each row reads as the sender's name, two spaces, then the total.
                    mAdapter.add(user.getString("user_nicename") + "  " + user.getString("total"));
                }
            }
        });
    }
}
