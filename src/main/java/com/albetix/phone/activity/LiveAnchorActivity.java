/*
 * Sets up a live room before going live. main binds the ready view and wires its buttons. Each
 * button opens a dialog whose result lands in a public field: the command lists, the room type
 * index or the OBS pull address. Two buttons each lead to the command dialog, and two lead to the
 * room type picker.
 */
package com.albetix.phone.activity;

import android.content.Intent;
import android.view.ViewGroup;

import com.albetix.phone.AppConfig;
import com.albetix.phone.R;
import com.albetix.phone.databinding.ViewLiveReadyBinding;
import com.albetix.phone.dialog.LiveStartReadyCommandDialog2;
import com.albetix.phone.dialog.OBSDialog;
import com.albetix.phone.dialog.PushPriceListDialog;
import com.albetix.phone.http.HttpCallback;
import com.albetix.phone.http.HttpUtil;
import com.hjq.toast.ToastUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The streamer's screen, on its ready view: the commands viewers may use, the room type and OBS
 * streaming are set up here before going live.
 */
public class LiveAnchorActivity extends AbsActivity {
    /**
     * Binding of the ready view, set in main and used by the dialog callbacks to update its
     * labels.
     */
    private ViewLiveReadyBinding mReady;
    /** The chosen system commands' ids and the streamer's own commands' ids. */
    public final List<String> mCmdList = new ArrayList<>();
    public final List<String> mUserCmdList = new ArrayList<>();
    /**
     * Index into the live_room_types array; it starts at 0 and is the selection the picker opens
     * with.
     */
    public int mRoomType;
    /** Set once OBS streaming has started: the stream viewers pull. */
    public String mObsPullUrl;

    @Override
    protected int getLayoutId() {
        return R.layout.view_live_ready;
    }

    public String getLiveUid() {
        return AppConfig.getInstance().getUid();
    }

    @Override
    protected void main() {
        // bind wraps the layout already shown instead of inflating a second copy.
        mReady = ViewLiveReadyBinding.bind(((ViewGroup) findViewById(android.R.id.content)).getChildAt(0));
        mReady.tvCommand.setOnClickListener(v -> chooseCommands());
        mReady.btnToy.setOnClickListener(v -> chooseCommands());
        mReady.btnStartObs.setOnClickListener(v -> startObs());
        mReady.btnRoomType.setOnClickListener(v -> chooseRoomType());
        mReady.tvRoomType.setOnClickListener(v -> chooseRoomType());
        mReady.btnClose.setOnClickListener(v -> finish());
        // The earnings button opens the profit screen flagged as a creator, with the creator
        // earnings title.
        findViewById(R.id.btnEarnings).setOnClickListener(v -> startActivity(new Intent(this, MyProfitActivity.class)
                .putExtra("isCreator", true).putExtra("titleName", getString(R.string.creator_earnings))));
    }

    private void chooseCommands() {
        // Both lists go to the dialog; its callback only rewrites the label with the total of the
        // two lists it returns, e.g. 3 system and 2 own commands give "(5)".
        new LiveStartReadyCommandDialog2(mCmdList, mUserCmdList, (cmdList, usercmdList) ->
                mReady.tvCommand.setText(getString(R.string.live_command) + " (" + (cmdList.size() + usercmdList.size()) + ")"))
                .show(getSupportFragmentManager(), "LiveStartReadyCommandDialog2");
    }

    private void startObs() {
        // The OBS dialog opens only on code 0 with at least one info entry, and gets info[0];
        // otherwise the server's message shows.
        HttpUtil.getObsStream(new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                if (code == 0 && info.length > 0) {
                    // mObsPullUrl is set only when the dialog reports a pull address.
                    OBSDialog.newInstance(info[0], pullUrl -> mObsPullUrl = pullUrl)
                            .show(getSupportFragmentManager(), "OBSDialog");
                } else {
                    ToastUtils.show(msg);
                }
            }
        });
    }

    private void chooseRoomType() {
        // The picked index is both saved in mRoomType and used to label the button from this same
        // array.
        String[] types = getResources().getStringArray(R.array.live_room_types);
        PushPriceListDialog dialog = new PushPriceListDialog();
        dialog.setOnOptionSelectedListener(index -> {
            mRoomType = index;
            mReady.tvRoomType.setText(types[index]);
        }, mRoomType, types);
        dialog.show(getSupportFragmentManager(), "PushPriceListDialog");
    }
}
