/*
 * Shows the task list and a draw button full-screen. onActivityCreated binds the views, sends
 * child clicks in a row to onTask and the button to draw, then loads the tasks. A claimed reward
 * reloads the list, and a won prize is added as a view over the dialog's root. Failed requests
 * show the server message as a toast.
 */
package com.albetix.phone.dialog;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.albetix.phone.R;
import com.albetix.phone.adapter.MissionListAdapter;
import com.albetix.phone.bean.PrizeBean;
import com.albetix.phone.bean.RewardsCenterBean;
import com.albetix.phone.databinding.DialogBigluckydrawBinding;
import com.albetix.phone.http.HttpCallback;
import com.albetix.phone.http.HttpUtil;
import com.albetix.phone.views.LuckyDrawWinningView;
import com.google.gson.Gson;
import com.hjq.toast.ToastUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The lucky draw: the tasks that earn draws, and the draw, whose prize shows over the dialog.
 */
public class BigLuckyDrawDialog extends AbsDialogFragment {
    private DialogBigluckydrawBinding mBinding;
    private MissionListAdapter mAdapter;

    @Override
    public int getLayoutId() {
        return R.layout.dialog_bigluckydraw;
    }

    @Override
    public int getDialogStyle() {
        return R.style.dialog2;
    }

    @Override
    public boolean canCancel() {
        return true;
    }

    @Override
    public void setWindowAttributes(Window window) {
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Binds to mRootView, which AbsDialogFragment.onCreateDialog has already inflated, so the
        // dialog must exist before this runs.
        mBinding = DialogBigluckydrawBinding.bind(mRootView);
        mBinding.ivBack.setOnClickListener(v -> dismiss());
        mAdapter = new MissionListAdapter();
        mBinding.recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        mBinding.recyclerView.setAdapter(mAdapter);
        // Only clicks on a row's child views reach onTask, with that row's task; clicks on the row
        // itself are not handled here.
        mAdapter.setOnItemChildClickListener((adapter, view, position) -> onTask(mAdapter.getItem(position)));
        mBinding.loButton.setOnClickListener(v -> draw());
        loadTasks();
    }

    private void loadTasks() {
        HttpUtil.getTaskList(new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                // A non-zero code shows the message and leaves the current list unchanged.
                if (code != 0) {
                    ToastUtils.show(msg);
                    return;
                }
                List<RewardsCenterBean> tasks = new ArrayList<>();
                // Each info entry is one task's JSON. An empty array gives an empty list, which
                // replaces the old rows.
                for (String task : info) {
                    tasks.add(new Gson().fromJson(task, RewardsCenterBean.class));
                }
                mAdapter.setNewData(tasks);
            }
        });
    }

    /** A finished task is claimed; any other opens its jump. */
    private void onTask(RewardsCenterBean task) {
        // Only the exact status "completed" is claimed; other tasks fall through to their jump.
        if ("completed".equals(task.getStatus())) {
            HttpUtil.getTaskReward(task.getId(), new HttpCallback() {
                @Override
                public void onSuccess(int code, String msg, String[] info) {
                    ToastUtils.show(msg);
                    // Reloads after a successful claim so the task's new status replaces its old
                    // row.
                    if (code == 0) {
                        loadTasks();
                    }
                }
            });
        } else if (!TextUtils.isEmpty(task.getBtn_jump())) {
            // If no app can handle the jump URI, the task's description is shown instead of
            // letting ActivityNotFoundException escape.
            try {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(task.getBtn_jump())));
            } catch (ActivityNotFoundException e) {
                ToastUtils.show(task.getDescription());
            }
        }
    }

    private void draw() {
        HttpUtil.getluckdraw(new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                // Only info[0] is read as the prize. A zero code with an empty array falls through
                // to the toast.
                if (code == 0 && info.length > 0) {
                    // Each successful draw creates a new prize view and adds it to the root.
                    LuckyDrawWinningView prize = new LuckyDrawWinningView(mContext);
                    PrizeBean won = new Gson().fromJson(info[0], PrizeBean.class);
                    // A day prize shows its own count with the day unit.
                    prize.bindData(won, won.getItem_num() + " " + mContext.getString(R.string.dayunit));
                    ((ViewGroup) mRootView).addView(prize);
                } else {
                    ToastUtils.show(msg);
                }
            }
        });
    }

    @Override
    public void onDestroyView() {
        // Calls the adapter's onDestroy before the fragment's view is torn down.
        mAdapter.onDestroy();
        super.onDestroyView();
    }
}
