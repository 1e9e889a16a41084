/*
 * Binds RewardsCenterBean missions into rows with reward lines, a progress bar, a description and
 * a go button whose text and enabled state depend on status, action, jump target and timer. The
 * timer is an epoch time in seconds. While it lies in the future, the button shows the remaining
 * time and the row's position is kept in countList. A main-thread handler ticks once a second and
 * requests payload rebinds that refresh only the button text. It drops positions whose time has
 * passed. setNewData clears pending ticks and positions, and onDestroy stops the ticks for good.
 */
package com.albetix.phone.adapter;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.SparseArray;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.albetix.phone.AppConfig;
import com.albetix.phone.R;
import com.albetix.phone.bean.RewardDetailItemBean;
import com.albetix.phone.bean.RewardsCenterBean;
import com.albetix.phone.utils.DateFormatUtil;
import com.albetix.phone.utils.WordUtil;

import java.util.List;

public class MissionListAdapter extends BaseQuickAdapter<RewardsCenterBean, BaseViewHolder> {
    // 计时器
    public volatile boolean isCountDowning = false;
    /**
     * Maps adapter position to that row's button; the tick only uses the keys.
     */
    private SparseArray<Button> countList = new SparseArray<>();
    // 每隔1s 循环一次
    public Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            // Backwards, so that removing a finished row does not skip the next one.
            for (int i = countList.size() - 1; i >= 0; i--) {
                int key = countList.keyAt(i);
                // Remaining milliseconds, e.g. a timer 30 s ahead gives t = 30000. getItem(key)
                // relies on the position still being valid in the current list.
                long t = Long.parseLong(getItem(key).getTimer()) * 1000 - System.currentTimeMillis();

                if (t > 0) {
                    // A non-empty payload routes to the payload branch of onBindViewHolder, which
                    // updates only the button text instead of running convert.
                    notifyItemChanged(key, "payload");
                } else {
                    // The row is bound once more, which shows its action text again.
                    countList.remove(key);
                    // In the payload branch the expired timer is not re-registered, so the row
                    // leaves the countdown for good.
                    notifyItemChanged(key, "payload");
                }
            }

            // The tick reposts itself every second while any row is still counting down. Once
            // onDestroy sets handler to null, no new tick is posted; once it stops, the next
            // countdown starts it again.
            if (countList.size() != 0 && handler != null) {
                handler.sendEmptyMessageDelayed(0, 1000);
            } else {
                // Resetting the flag lets the next onStartToCountDown start a fresh tick chain.
                isCountDowning = false;
            }

        }
    };

    public MissionListAdapter() {
        super(R.layout.item_missionlist);
    }

    @Override
    public void convert(BaseViewHolder helper, RewardsCenterBean item) {
        // Label is the missionName string plus the 1-based position, e.g. row 0 shows the name
        // followed by 1.
        helper.setText(R.id.tvName, WordUtil.getString(R.string.missionName) + (helper.getAbsoluteAdapterPosition() + 1));
        helper.setText(R.id.tvTitle, item.getTitle());
        // The progress bar is hidden when there is no progress or its total is 0.
        if (item.getProgress() != null && item.getProgress().getTotal() != 0) {
            helper.setGone(R.id.progress, true);
            helper.setProgress(R.id.progress, item.getProgress().getCurrent(), item.getProgress().getTotal());
        } else {
            helper.setGone(R.id.progress, false);
        }
        // The coin reward appears only for a non-empty amount other than "0", converted to local
        // money.
        if (item.getReward_details() != null && !TextUtils.isEmpty(item.getReward_details().getCoin()) && !"0".equals(item.getReward_details().getCoin())) {
            helper.setText(R.id.tvRewardCoin, AppConfig.getInstance().exchangeLocalMoney(item.getReward_details().getCoin(), true));
            helper.setGone(R.id.tvRewardCoin, true);
        } else {
            helper.setGone(R.id.tvRewardCoin, false);
        }
        // All three reward rows are hidden first because views are recycled; the loop then reveals
        // the types present. flow and flow_kp share tvRewardsFlow, so the last such item's text
        // wins.
        helper.setGone(R.id.loRewardsCar, false);
        helper.setGone(R.id.loRewardsVIP, false);
        helper.setGone(R.id.loRewardsFlow, false);
        if (item.getReward_details() != null && item.getReward_details().getItems() != null) {
            for (RewardDetailItemBean itemBean : item.getReward_details().getItems()) {
                if ("car".equals(itemBean.getType())) {
                    helper.setGone(R.id.loRewardsCar, true);
                    // A car item with an empty name still shows its row, with empty text.
                    String s = TextUtils.isEmpty(itemBean.getName()) ? "" : itemBean.getName() + " +" + itemBean.getDuration();
                    helper.setText(R.id.tvRewardsCar, s);
                } else if ("vip".equals(itemBean.getType())) {
                    helper.setGone(R.id.loRewardsVIP, true);
                    String s = "+" + itemBean.getDuration();
                    helper.setText(R.id.tvRewardsVIP, s);
                } else if ("flow".equals(itemBean.getType())) {
                    helper.setGone(R.id.loRewardsFlow, true);
                    String s = "+" + AppConfig.getInstance().exchangeLocalMoney(itemBean.getAmount(), true);
                    helper.setText(R.id.tvRewardsFlow, s);
                } else if ("flow_kp".equals(itemBean.getType())) {
                    helper.setGone(R.id.loRewardsFlow, true);
                    String s = "x" + AppConfig.getInstance().exchangeLocalMoney(itemBean.getAmount(), true);
                    helper.setText(R.id.tvRewardsFlow, s);
                }
            }
        }

        if (!TextUtils.isEmpty(item.getDescription())) {
            helper.setText(R.id.tvTips, item.getDescription());
            helper.setGone(R.id.tvTips, true);
        } else {
            helper.setGone(R.id.tvTips, false);
        }

        Button btnGo = helper.getView(R.id.btnGo);
        // Clicks on both the button and its container go to the adapter's child-click listener.
        helper.addOnClickListener(R.id.btnGo);
        helper.addOnClickListener(R.id.loGo);
        // Enabled only when one of these status/action cases holds and there is no running timer.
        // For example, in_progress with getTaskReward and timer "0" enables it. getBtn_jump() must
        // be non-null when the earlier terms fail.
        if (("completed".equals(item.getStatus()) || "goWeb".equals(item.getAction_url())
                || ("checkin://".equals(item.getBtn_jump()) && "in_progress".equals(item.getStatus()))
                || ("getTaskReward".equals(item.getAction_url()) && "in_progress".equals(item.getStatus()))
                || (item.getBtn_jump().startsWith("task://?title_group_id=") && "in_progress".equals(item.getStatus())))
                && (TextUtils.isEmpty(item.getTimer()) || "0".equals(item.getTimer()))) {
            btnGo.setEnabled(true);
        } else {
            btnGo.setEnabled(false);
        }

        if (!TextUtils.isEmpty(item.getTimer())) {
            long t = Long.parseLong(item.getTimer()) * 1000 - System.currentTimeMillis();
            if (t > 0) {
                btnGo.setText(DateFormatUtil.formatVideoTime(t / 1000));
                onStartToCountDown(helper.getAbsoluteAdapterPosition(), btnGo);
            } else {
                // Time already passed: the action text returns, but the enabled state from the
                // check above stays as it is.
                btnGo.setText(item.getAction_text());
            }
        } else {
            // Without a timer the enabled state is decided again here, replacing the earlier
            // result: completed, or having a jump target, enables it, and claimed disables it.
            btnGo.setText(item.getAction_text());
            btnGo.setEnabled(true);
            if (!"completed".equals(item.getStatus()) && TextUtils.isEmpty(item.getBtn_jump())) {
                btnGo.setEnabled(false);
            }
            // 如果是已领取，按钮置灰
            if ("claimed".equals(item.getStatus())) {
                btnGo.setEnabled(false);
            }
            // 如果有倒计时，按钮置灰
            if (!TextUtils.isEmpty(item.getTimer()) && !"0".equals(item.getTimer())) {
                btnGo.setEnabled(false);
            }
        }
    }

    @Override
    public void onBindViewHolder(@NonNull BaseViewHolder holder, int position, @NonNull List<Object> payloads) {
        // Empty payloads mean a full bind through convert; a payload comes only from the countdown
        // tick.
        if (payloads.isEmpty()) {
            super.onBindViewHolder(holder, position, payloads);
        } else {
            RewardsCenterBean bean = getItem(position);
            if (bean == null) {
                return;
            }
            Button btn = holder.getView(R.id.btnGo);
            // Action text is set first so a finished countdown falls back to it; a still-running
            // timer overwrites it below.
            btn.setText(bean.getAction_text());
            if (!TextUtils.isEmpty(bean.getTimer()) && !bean.getTimer().equals("0")) {
                long t = Long.parseLong(bean.getTimer()) * 1000;
                // A timer of zero or less seconds, e.g. "-5", stops here without touching the
                // countdown.
                if (t <= 0) {
                    return;
                }
                t = t - System.currentTimeMillis();
                if (t > 0) {
                    btn.setText(DateFormatUtil.formatVideoTime(t / 1000));
                    onStartToCountDown(position, btn);
                }
            }
        }
    }

    public void onStartToCountDown(int position, Button btnGo) {
        // put replaces any entry for the same position, so rebinding a row does not add
        // duplicates.
        countList.put(position, btnGo);
        // An already running chain picks up the new position on its next tick.
        if (isCountDowning) {
            return;
        }
        isCountDowning = true;
        if (handler != null) {
            // The first tick runs at once; each later tick is posted 1000 ms after the previous
            // one.
            handler.sendEmptyMessage(0);
        }
    }

    public void onDestroy() {
        if (handler != null) {
            // Removes every queued tick; with handler null, no tick reposts and onStartToCountDown
            // can no longer start one.
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
    }

    @Override
    public void setNewData(@Nullable List<RewardsCenterBean> data) {
        // Queued ticks and the old list's positions are cleared before new data arrives; the new
        // rows start their own countdown when they are bound.
        onRefreshBefore();
        super.setNewData(data);
    }

    private void onRefreshBefore() {
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        // Positions belong to the old list and would point at the wrong rows after the data
        // changes.
        countList.clear();
        isCountDowning = false;
    }

}
