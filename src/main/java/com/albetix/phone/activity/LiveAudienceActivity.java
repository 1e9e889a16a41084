/*
 * Plays a streamer's live room for a viewer. main builds the player holder, adds the rank fragment
 * for the Intent's uid, wires the toy and command buttons, and requests the live info. Only a
 * successful reply stores mLiveBean and starts playback. The sheets read the uid and stream from
 * mLiveBean, so they stay closed until that reply arrives.
 */
package com.albetix.phone.activity;

import android.os.Bundle;
import android.view.ViewGroup;

import com.albetix.phone.R;
import com.albetix.phone.bean.LiveBean;
import com.albetix.phone.dialog.CommandToyDialog;
import com.albetix.phone.dialog.CommandType;
import com.albetix.phone.dialog.RankFragment;
import com.albetix.phone.http.HttpCallback;
import com.albetix.phone.http.HttpUtil;
import com.albetix.phone.views.LiveNmcPlayViewHolder;
import com.google.gson.Gson;
import com.hjq.toast.ToastUtils;

/**
 * A viewer's live room: the stream, the day's gift rank and the toy and command sheets. The
 * streamer's uid comes with the Intent as "liveUid".
 */
public class LiveAudienceActivity extends AbsActivity {
    public LiveNmcPlayViewHolder mPlayViewHolder;
    /**
     * Null until getLiveInfo succeeds; openSheet checks it before building a sheet.
     */
    private LiveBean mLiveBean;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_live_audience;
    }

    public String getLiveUid() {
        return getIntent().getStringExtra("liveUid");
    }

    @Override
    protected void main() {
        // The player is built into playContainer and added to it before its lifecycle listener is
        // registered.
        mPlayViewHolder = new LiveNmcPlayViewHolder(this, (ViewGroup) findViewById(R.id.playContainer));
        mPlayViewHolder.addToParent();
        addLifeCycleListener(mPlayViewHolder.getLifeCycleListener());
        getSupportFragmentManager().beginTransaction()
                .add(R.id.rankContainer, RankFragment.newInstance(getLiveUid()), "RankFragment").commit();
        findViewById(R.id.btnToy).setOnClickListener(v -> openSheet(CommandType.TYPE_TOY));
        findViewById(R.id.btnCommand).setOnClickListener(v -> openSheet(CommandType.TYPE_COMMAND));
        HttpUtil.getLiveInfo(getLiveUid(), new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                // Only code 0 with at least one info entry is parsed, from info[0]; otherwise the
                // server's message shows and nothing plays.
                if (code == 0 && info.length > 0) {
                    mLiveBean = new Gson().fromJson(info[0], LiveBean.class);
                    mPlayViewHolder.play(mLiveBean, 1f);
                } else {
                    ToastUtils.show(msg);
                }
            }
        });
    }

    private void openSheet(CommandType type) {
        if (mLiveBean == null) {
            // A tap before the live info has arrived does nothing.
            return;
        }
        // Toy and command sheets are the same dialog, told apart by the value of the CommandType.
        CommandToyDialog dialog = new CommandToyDialog(this, type.getValue());
        Bundle args = new Bundle();
        // The sheet gets the uid and stream from the loaded live info, not from the Intent.
        args.putString("liveUid", mLiveBean.getUid());
        args.putString("liveStream", mLiveBean.getStream());
        dialog.setArguments(args);
        dialog.show(getSupportFragmentManager(), "CommandToyDialog");
    }
}
