/*
 * Runs one lottery round on screen. main() finds the views, shows the saved coin balance and opens
 * the push socket. loadData stores the round in mData and starts a timer that switches the status
 * from 0 to 2 at sealing time. Taps pass through onClick and onBetClick into mPending and
 * betOrderList, and each area shows its running total. The confirm view's sure button hands a copy
 * of mPending to BettingConfirmFragment. onDestroy stops the socket, the timer and mHandler.
 */
package com.albetix.phone.activity;

import android.content.Intent;
import android.media.SoundPool;
import android.os.CountDownTimer;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.albetix.phone.AppConfig;
import com.albetix.phone.R;
import com.albetix.phone.adapter.LotteryAdapter3;
import com.albetix.phone.bean.GameChipBean;
import com.albetix.phone.bean.LotteryBean;
import com.albetix.phone.bean.LotteryOptionBean;
import com.albetix.phone.bean.LotteryResBean;
import com.albetix.phone.bean.ViewBgBean;
import com.albetix.phone.dialog.BettingConfirmFragment;
import com.albetix.phone.dialog.SubLotteryInterface;
import com.albetix.phone.http.HttpCallback;
import com.albetix.phone.http.HttpUtil;
import com.albetix.phone.interfaces.CommonCallback;
import com.google.gson.Gson;
import com.hjq.toast.ToastUtils;

import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import io.socket.client.IO;
import io.socket.client.Socket;
import io.socket.engineio.client.transports.WebSocket;

/**
 * Base of the lottery game screens. It loads the round of the lottery type that the Intent names
 * (loadData, then showView), keeps the round's state for setGameStatus (0 betting open, 2 sealed,
 * 3 result, 4 the next round coming), gathers the tapped bets into the bet sheet, and hands the
 * server's pushes (result, bets, notices) from its Socket.IO socket to the screen.
 */
public abstract class CenterLotteryBaseActivity extends AbsActivity implements View.OnClickListener, SubLotteryInterface {
    /** The Intent extra that names the lottery type. */
    public static final String LOTTERY_TYPE = "lotteryType";

    /**
     * The base never sets mHandler; onDestroy clears its queued work when a subclass has set it.
     */
    protected Handler mHandler;
    protected Handler.Callback mCallback;
    /**
     * startWinBackground paints each entry and closeShaiguBoxAnimation empties the list; the
     * entries come from subclasses.
     */
    protected List<ViewBgBean> bgViews = new ArrayList<>();
    protected List<View> chipViews = new ArrayList<>();
    protected List<View> chipViewsPreOrder = new ArrayList<>();
    protected SoundPool mSoundPool;
    protected Map<Integer, Integer> soundID = new HashMap<>();
    protected boolean gamemusic = true;
    /**
     * onBetClick accepts taps only while this is 0. The base only reads it, so it changes only
     * where the subclass's setGameStatus stores the status. At -1, every tap is refused.
     */
    protected int gameStatus = -1;
    protected View loStartGameTips;
    protected View loToStartGameTips;
    protected View loResultTips;
    protected TextView tvToStartGameCountDown;
    protected View tvReBet;
    protected View vPlayer;
    protected View loGu;
    protected RelativeLayout loGameRoot;
    protected View ivConfirmSure;
    protected View ivConfirmCancel;
    protected boolean betAgain;
    protected boolean betClear;
    /** The user's bets of the last round that had any; the server confirmed each. */
    protected ArrayList<GameChipBean> bets = new ArrayList<>();
    /** The user's bets of this round, as the server's bet broadcasts confirm them. */
    protected List<GameChipBean> betsPreOrder = new ArrayList<>();
    protected boolean mineWin;
    protected boolean isFinance;
    protected Map<String, String> waysLanguageMap = new HashMap<>();
    /**
     * mData is null until the first successful loadData. showBettingConfirm reads its "ways"
     * array.
     */
    protected JSONObject mData;
    /** Each area's bets of this round, by the area's view id. */
    protected Map<Integer, ArrayList<LotteryOptionBean>> betOrderList = new HashMap<>();
    protected String balance;
    /**
     * mSealingTim is the number of seconds before the draw at which betting closes.
     */
    protected int mSealingTim;
    protected String mType;

    /**
     * mPending holds the tapped bets not yet handed to the bet sheet, in tap order. These are the
     * same objects stored in betOrderList.
     */
    private final List<LotteryOptionBean> mPending = new ArrayList<>();
    private final List<View> mConfirmViews = new ArrayList<>();
    /**
     * The draw history, kept unique by issue through addHistroyItem.
     */
    private final List<LotteryResBean> mHistory = new ArrayList<>();
    private CountDownTimer mCountDown;
    private BettingConfirmFragment mBettingFragment;
    private Socket mSocket;
    private TextView tvBalance;
    private View loHistory;
    private RadioGroup rgChips;

    public abstract void initMusic();

    public abstract void onOpenAward(JSONObject data);

    public abstract void closeAndReadyToBegain();

    public abstract void showView(boolean isShowAni);

    public abstract void setGameStatus(int status);

    public abstract void onLotteryBetCach(JSONObject data);

    public abstract void onLoadHistroy();

    public abstract void onLotteryRebet(List<GameChipBean> betList);

    public abstract void onGiveVideoTicketNotifcation(JSONObject data);

    public abstract void onTopNoticeAlert(JSONObject data);

    public abstract void onSystemNotifcation(JSONObject data);

    @Override
    protected void main() {
        // mType is null when the Intent lacks the extra.
        mType = getIntent().getStringExtra(LOTTERY_TYPE);
        loGameRoot = findViewById(R.id.loGameRoot);
        loGu = findViewById(R.id.loGu);
        vPlayer = findViewById(R.id.vPlayer);
        tvBalance = findViewById(R.id.tvBalance);
        tvReBet = findViewById(R.id.tvReBet);
        rgChips = findViewById(R.id.rgChips);
        loStartGameTips = findViewById(R.id.loStartGameTips);
        loToStartGameTips = findViewById(R.id.loToStartGameTips);
        loResultTips = findViewById(R.id.loResultTips);
        tvToStartGameCountDown = findViewById(R.id.tvToStartGameCountDown);
        loHistory = findViewById(R.id.loHistory);
        findViewById(R.id.tvChooseLottery).setOnClickListener(v -> showLotteries());
        initMusic();
        if (AppConfig.getInstance().getUserBean() != null) {
            // The stored coin count is shown divided by ten; for example "1234" is shown as
            // "123.40".
            onMoneyChange(toBalance(AppConfig.getInstance().getUserBean().getCoin()));
        }
        // The socket connects last, after main has found the views.
        connectSocket();
    }

    private void connectSocket() {
        IO.Options options = new IO.Options();
        // Only the WebSocket transport is allowed, so the client skips the polling transport.
        options.transports = new String[]{WebSocket.NAME};
        try {
            mSocket = IO.socket(AppConfig.getHost(), options);
        } catch (URISyntaxException e) {
            // If the host is not a valid URI, mSocket stays null and no pushes arrive; onDestroy
            // checks for null.
            return;
        }
        // Every handler is registered before connect(), so no push that comes right after
        // connecting is missed.
        onPush("lotteryOpenAward", this::onOpenAward);
        onPush("lotteryBet", this::onLotteryBetCach);
        onPush("videoTicket", this::onGiveVideoTicketNotifcation);
        onPush("topNotice", this::onTopNoticeAlert);
        onPush("systemNotice", this::onSystemNotifcation);
        mSocket.connect();
    }

    private interface PushHandler {
        void on(JSONObject data);
    }

    private void onPush(String event, PushHandler handler) {
        // Socket callbacks run off the main thread, so each push is moved to the UI thread. The
        // first argument is turned into text and parsed as a JSON object before the handler sees
        // it.
        mSocket.on(event, args -> runOnUiThread(() -> handler.on(JSON.parseObject(String.valueOf(args[0])))));
    }

    @Override
    public String getType() {
        return mType;
    }

    @Override
    public JSONObject getData() {
        return mData;
    }

    /** Loads the round; betting stays open until sealingTim seconds before the draw. */
    public void loadData(boolean first) {
        HttpUtil.getBetViewInfo(mType, new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                if (code != 0 || info.length == 0) {
                    ToastUtils.show(msg);
                    return;
                }
                mData = JSON.parseObject(info[0]);
                mSealingTim = mData.getIntValue("sealingTim");
                // first is passed on as showView's isShowAni.
                showView(first);
                // "time" is the number of seconds left in the round; startCountDown subtracts the
                // sealing time from it.
                startCountDown(mData.getIntValue("time"));
            }
        });
    }

    private void startCountDown(int seconds) {
        // Any earlier timer is cancelled, so only one timer drives the status.
        if (mCountDown != null) {
            mCountDown.cancel();
        }
        // For example, with time 30 and sealingTim 10, betting stays open under a 20-second timer.
        // With time 8, the round is sealed at once with status 2.
        if (seconds <= mSealingTim) {
            setGameStatus(2);
            return;
        }
        setGameStatus(0);
        // The multiply by 1000L is done in long.
        mCountDown = new CountDownTimer((seconds - mSealingTim) * 1000L, 1000) {
            @Override
            public void onTick(long left) {
                if (mBettingFragment != null) {
                    // For example, 125000 ms left is shown as " 02:05": 125000/60000 gives 2
                    // minutes, and 125000/1000%60 gives 5 seconds.
                    mBettingFragment.onTimer(mData, String.format(Locale.ENGLISH, " %02d:%02d", left / 60000, left / 1000 % 60));
                }
            }

            @Override
            public void onFinish() {
                if (mBettingFragment != null) {
                    mBettingFragment.onFinish();
                }
                // When the timer ends it only seals the round. Result and next-round statuses come
                // from elsewhere.
                setGameStatus(2);
            }
        }.start();
    }

    /** A tap on a bet area bets the chosen chip on it. */
    @Override
    public void onClick(View v) {
        // A chip must be checked, and its label must be an integer such as "50"; that label is the
        // amount bet.
        RadioButton chip = findViewById(rgChips.getCheckedRadioButtonId());
        onBetClick(v, Integer.parseInt(chip.getText().toString()));
    }

    /** Adds the amount to the area's pending bets, shown in its confirm view, while betting is open. */
    public void onBetClick(View area, int amount) {
        // A tap counts only when the status is 0 and the area's tag is a LotteryOptionBean. The
        // area must also be a LinearLayout, for the cast below.
        if (gameStatus != 0 || !(area.getTag() instanceof LotteryOptionBean)) {
            return;
        }
        LotteryOptionBean tag = (LotteryOptionBean) area.getTag();
        // Each bet is a new object that copies the tag's title and st, so the area's tag itself is
        // never changed.
        LotteryOptionBean option = new LotteryOptionBean();
        option.setTitle(tag.getTitle());
        option.setSt(tag.getSt());
        option.setAmount(amount);
        mPending.add(option);
        // The bets are grouped by view id. Two areas that share an id would share one list and one
        // total.
        ArrayList<LotteryOptionBean> options = betOrderList.get(area.getId());
        if (options == null) {
            options = new ArrayList<>();
            betOrderList.put(area.getId(), options);
        }
        options.add(option);
        // Each tap builds the area's confirm view again, so it shows the new total.
        setupConfirmView(makeConfirmView((LinearLayout) area));
    }

    /** The area's confirm view: its bets' total, sure (to the bet sheet) and cancel. */
    public View makeConfirmView(LinearLayout area) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.view_bet_confirm, area, false);
        int total = 0;
        // The total adds up all of the area's bets this round; for example, taps of 10, 10 and 50
        // show 70.
        for (LotteryOptionBean option : betOrderList.get(area.getId())) {
            total += option.getAmount();
        }
        ((TextView) view.findViewById(R.id.tvConfirmAmount)).setText(String.valueOf(total));
        // These two fields always point to the newest confirm view that was built.
        ivConfirmSure = view.findViewById(R.id.ivConfirmSure);
        ivConfirmCancel = view.findViewById(R.id.ivConfirmCancel);
        ivConfirmSure.setOnClickListener(v -> showBettingConfirm());
        ivConfirmCancel.setOnClickListener(v -> clearAllConfirm());
        // The area is stored as the view's tag, and setupConfirmView reads it back from there.
        view.setTag(area);
        return view;
    }

    /** Shows the confirm view in its area, in place of the area's earlier one. */
    public void setupConfirmView(View view) {
        LinearLayout area = (LinearLayout) view.getTag();
        // The earlier view is found by the id loConfirm, so view_bet_confirm's root must carry
        // that id for a replacement to take place.
        View old = area.findViewById(R.id.loConfirm);
        if (old != null) {
            area.removeView(old);
            mConfirmViews.remove(old);
        }
        area.addView(view);
        mConfirmViews.add(view);
    }

    /** Drops every confirm view with the bets not yet sent. */
    public void clearAllConfirm() {
        for (View view : mConfirmViews) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        mConfirmViews.clear();
        // The pending bets and the per-area lists are cleared together, so the next tap on any
        // area starts from zero.
        mPending.clear();
        betOrderList.clear();
    }

    private void showBettingConfirm() {
        ArrayList<Integer> amounts = new ArrayList<>();
        for (LotteryOptionBean option : mPending) {
            amounts.add(option.getAmount());
        }
        // The sheet is titled with the first way's name, so mData must be loaded and its "ways"
        // array must not be empty.
        String way = mData.getJSONArray("ways").getJSONObject(0).getString("name");
        mBettingFragment = new BettingConfirmFragment();
        mBettingFragment.setTitle(way);
        mBettingFragment.setTitleSt(way);
        mBettingFragment.setmWayName(way);
        mBettingFragment.setAmount(amounts);
        // The sheet gets its own copy because clearAllConfirm empties mPending at the end of this
        // method.
        mBettingFragment.setList(new ArrayList<>(mPending));
        // The user must be logged in here, or getUserBean() returns null.
        mBettingFragment.setBalance(AppConfig.getInstance().getUserBean().getCoin());
        mBettingFragment.setSubLotteryInterface(this);
        mBettingFragment.safeShow(getSupportFragmentManager(), "BettingConfirmFragment");
        clearAllConfirm();
    }

    /** Bets the areas this screen does not have straight from the bet sheet. */
    public void onLotteryReBetFromOldVersionDialog(List<GameChipBean> betList) {
        // Any tapped bets are dropped first, so the sheet holds only the re-bet list. Each chip's
        // area serves as both the title and the st.
        clearAllConfirm();
        for (GameChipBean chip : betList) {
            LotteryOptionBean option = new LotteryOptionBean();
            option.setTitle(chip.getArea());
            option.setSt(chip.getArea());
            option.setAmount(chip.getAmount());
            mPending.add(option);
        }
        showBettingConfirm();
    }

    /** Betting has closed: the bets not sent are dropped, and this round's bets become the last round's. */
    public void onBetClear() {
        clearAllConfirm();
        bets.clear();
        // bets now holds the contents of betsPreOrder, and betsPreOrder is emptied for the next
        // round.
        bets.addAll(betsPreOrder);
        betsPreOrder.clear();
    }

    /** Re-betting is offered while betting is open and the last round had bets. */
    public void setReBetStatus(boolean enable) {
        // Both conditions must hold for the button to be enabled.
        tvReBet.setEnabled(enable && !bets.isEmpty());
    }

    /** Lights up the winning areas. */
    public void startWinBackground() {
        for (ViewBgBean bg : bgViews) {
            bg.getView().setBackgroundColor(ContextCompat.getColor(mContext, R.color.win_area));
        }
    }

    /**
     * The board has closed after a result (roulette has no dice cup to close): the round's win and
     * highlights are dropped, and the next round counts down.
     */
    public void closeShaiguBoxAnimation() {
        mineWin = false;
        bgViews.clear();
        setGameStatus(4);
    }

    public View makeChipLayout(GameChipBean chip) {
        TextView view = new TextView(mContext);
        view.setBackgroundResource(R.mipmap.icon_chip);
        view.setGravity(Gravity.CENTER);
        view.setTextSize(8);
        view.setText(String.valueOf(chip.getAmount()));
        return view;
    }

    public String parseKey(JSONObject json, String key) {
        // A null object or a missing key gives "" and never null.
        String value = json == null ? null : json.getString(key);
        return value == null ? "" : value;
    }

    private static String toBalance(String coin) {
        // ENGLISH keeps the decimal sign a dot. A coin value that is not numeric throws
        // NumberFormatException.
        return String.format(Locale.ENGLISH, "%.2f", Float.parseFloat(coin) / 10.0);
    }

    @Override
    public void onMoneyChange(String balance) {
        this.balance = balance;
        setCoin(balance);
    }

    public void setCoin(String balance) {
        tvBalance.setText(balance);
    }

    /** Takes the balance from the server; the screen shows it when the chips are paid. */
    public void loadBalanceData() {
        HttpUtil.getBalance(new CommonCallback<String>() {
            @Override
            public void callback(String coin) {
                // Only the field is updated here; the text shown changes later, through setCoin.
                balance = toBalance(coin);
            }
        });
    }

    /** Opens or closes the draw history, with the user's bets and every lottery's latest draw. */
    public void HistoryBet() {
        // Each call flips the panel's visibility, and the lists are loaded only when it opens.
        boolean show = loHistory.getVisibility() != View.VISIBLE;
        loHistory.setVisibility(show ? View.VISIBLE : View.GONE);
        if (show) {
            // The bet list is asked for with page 1 and the draw list with page 0, as given here.
            getBettingRecord(1);
            getLotteryRecord(0);
        }
    }

    public void getBettingRecord(int page) {
        HttpUtil.getBetList(mType, page, new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                // Each row lists the item's values for the keys given, in that order, separated by
                // spaces.
                showList(code, info, R.id.tvBetRecords, "issue", "st", "money", "win");
            }
        });
    }

    public void getLotteryRecord(int page) {
        HttpUtil.getOpenAwardList(page, new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                showList(code, info, R.id.tvLotteryRecords, "name", "issue", "open_result");
            }
        });
    }

    private void showList(int code, String[] info, int viewId, String... keys) {
        // On a failure or an empty reply, the text already shown is kept.
        if (code != 0 || info.length == 0) {
            return;
        }
        StringBuilder text = new StringBuilder();
        for (Object item : JSON.parseObject(info[0]).getJSONArray("list")) {
            for (String key : keys) {
                // A missing key appends the word "null", because StringBuilder writes a null
                // String that way.
                text.append(((JSONObject) item).getString(key)).append(' ');
            }
            text.append('\n');
        }
        ((TextView) findViewById(viewId)).setText(text.toString().trim());
    }

    public List<LotteryResBean> getHistroyList() {
        return mHistory;
    }

    public void setHistroyList(LotteryResBean[] list) {
        mHistory.clear();
        mHistory.addAll(Arrays.asList(list));
    }

    /** Adds the draws not in the history yet. */
    public void addHistroyItem(LotteryResBean[] list) {
        for (LotteryResBean item : list) {
            boolean known = false;
            for (LotteryResBean old : mHistory) {
                // A match is found by issue only. Items are added inside the loop, so a repeated
                // issue within the same list is also kept only once.
                known |= old.getIssue().equals(item.getIssue());
            }
            if (!known) {
                mHistory.add(item);
            }
        }
    }

    /** Shows the history newest first; merged tells that items were added to it. */
    public void onSortRes(boolean merged) {
        // Issues are compared as text, in descending order. Issues of the same length sort newest
        // first, but "9" comes before "10".
        Collections.sort(mHistory, (a, b) -> b.getIssue().compareTo(a.getIssue()));
        StringBuilder text = new StringBuilder();
        for (LotteryResBean item : mHistory) {
            text.append(item.getIssue()).append("  ").append(item.getOpen_result()).append('\n');
        }
        ((TextView) findViewById(R.id.tvHistory)).setText(text.toString().trim());
    }

    /** Shows the lottery types; a tap on another one opens it. */
    private void showLotteries() {
        RecyclerView list = findViewById(R.id.rvLottery);
        HttpUtil.getLotteryList(new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                if (code != 0 || info.length == 0) {
                    return;
                }
                // Gson reads the "list" field's JSON text into an array of LotteryBean.
                List<LotteryBean> lotteries = new ArrayList<>(Arrays.asList(new Gson().fromJson(
                        JSON.parseObject(info[0]).getString("list"), LotteryBean[].class)));
                LotteryBean current = null;
                // If several entries match, the last one is used; if none match, current stays
                // null.
                for (LotteryBean lottery : lotteries) {
                    if (lottery.getLotteryType().equals(mType)) {
                        current = lottery;
                    }
                }
                LotteryAdapter3 adapter = new LotteryAdapter3(mContext, lotteries, current);
                adapter.setOnItemClickListener((bean, position) -> {
                    adapter.notifyDataSetChanged();
                    // Tapping the current type only refreshes the list. Any other type restarts
                    // this same screen class with the new type and closes this one.
                    if (!bean.getLotteryType().equals(mType)) {
                        startActivity(new Intent(mContext, CenterLotteryBaseActivity.this.getClass()).putExtra(LOTTERY_TYPE, bean.getLotteryType()));
                        finish();
                    }
                });
                list.setLayoutManager(new GridLayoutManager(mContext, 3));
                list.setAdapter(adapter);
                list.setVisibility(View.VISIBLE);
            }
        });
    }

    @Override
    protected void onDestroy() {
        if (mSocket != null) {
            // All listeners are removed before disconnecting, so no push reaches a closing screen.
            mSocket.off();
            mSocket.disconnect();
        }
        if (mCountDown != null) {
            mCountDown.cancel();
        }
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
        }
        // super comes last; AbsActivity then tells its listeners and unregisters the screen.
        super.onDestroy();
    }
}
