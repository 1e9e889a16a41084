package com.albetix.phone.http;

import android.app.Activity;

import com.albetix.phone.interfaces.CommonCallback;

/**
 * The app's calls to its server, one method per service.
 */
public class HttpUtil {
    /** Logins retried after the server refused the device (status 1008). */
    public static int numberTryLogin;

    public static void cancel(String tag) {
        HttpClient.getInstance().cancel(tag);
    }

    /** Logs in as the guest of this device. */
    public static void guestlogin(Activity activity, boolean showError, CommonCallback callback) {
        // The answer goes to LoginHttpCallback, which gets the showError flag as given.
        HttpClient.getInstance().post(HttpConsts.LOGIN, HttpConsts.LOGIN)
                .params("type", "guest")
                .execute(new LoginHttpCallback(callback, activity, showError));
    }

    /** Reports a new registration; organic is true when it came with no channel data. */
    public static void reportOP(String uid, boolean organic) {
        // The answer is not used. organic is sent as 1 or 0.
        HttpClient.getInstance().post("reportOP", "reportOP")
                .params("uid", uid)
                .params("organic", organic ? 1 : 0)
                .execute(new HttpCallback() {
                    @Override
                    public void onSuccess(int code, String msg, String[] info) {
                    }
                });
    }

    public static void checkAppVersion(HttpCallback callback) {
        HttpClient.getInstance().get(HttpConsts.GET_Force_UpdateAPp, HttpConsts.GET_Force_UpdateAPp)
                .execute(callback);
    }

    /** The balance with the system items and the streamer's own commands; liveUid names the streamer, or null for oneself. */
    public static void getLiveToyInfo(String type, String liveUid, HttpCallback callback) {
        HttpClient.getInstance().get(HttpConsts.GET_LIVE_TOY_INFO_LIST, HttpConsts.GET_LIVE_TOY_INFO_LIST)
                .params("type", type)
                .params("liveuid", liveUid)
                .execute(callback);
    }

    /** Adds one of the streamer's own commands; price in coins, duration in seconds. */
    public static void addCommand(String name, String price, String duration, HttpCallback callback) {
        // Price and duration go as the strings given; nothing checks them here.
        HttpClient.getInstance().post("addCommand", "addCommand")
                .params("name", name)
                .params("price", price)
                .params("duration", duration)
                .execute(callback);
    }

    /** Changes a command; isCustom is 0 for a system item (whose name stays) and 1 for the streamer's own. */
    public static void editCommand(int id, String name, String price, String duration, int isCustom, HttpCallback callback) {
        // id and is_custom go as numbers and the rest as text.
        HttpClient.getInstance().post("editCommand", "editCommand")
                .params("id", id)
                .params("name", name)
                .params("price", price)
                .params("duration", duration)
                .params("is_custom", isCustom)
                .execute(callback);
    }

    public static void deleteCommand(int id, HttpCallback callback) {
        HttpClient.getInstance().post("deleteCommand", "deleteCommand")
                .params("id", id)
                .execute(callback);
    }

    /** The push and pull addresses of the streamer's OBS stream. */
    public static void getObsStream(HttpCallback callback) {
        HttpClient.getInstance().get("getObsStream", "getObsStream")
                .execute(callback);
    }

    /** The lucky draw's tasks. */
    public static void getTaskList(HttpCallback callback) {
        HttpClient.getInstance().get(HttpConsts.GETTASKLIST, HttpConsts.GETTASKLIST)
                .execute(callback);
    }

    /** Claims a finished task's reward. */
    public static void getTaskReward(String taskId, HttpCallback callback) {
        HttpClient.getInstance().post(HttpConsts.GETTASKREWARD, HttpConsts.GETTASKREWARD)
                .params("task_id", taskId)
                .execute(callback);
    }

    /** Draws once; info[0] is the prize. */
    public static void getluckdraw(HttpCallback callback) {
        HttpClient.getInstance().post(HttpConsts.GET_LUCK_DRAW, HttpConsts.GET_LUCK_DRAW)
                .execute(callback);
    }

    /** A live room: info[0] is its LiveBean. */
    public static void getLiveInfo(String liveUid, HttpCallback callback) {
        HttpClient.getInstance().get(HttpConsts.GET_Live_info, HttpConsts.GET_Live_info)
                .params("liveuid", liveUid)
                .execute(callback);
    }

    /** Sends a toy (kind 0, a system item) or one of the streamer's commands (kind 1); info[0].coin is the new balance. */
    public static void sendToyGift(String liveUid, String stream, int giftId, String count, int kind, HttpCallback callback) {
        // count goes as text and kind as a number.
        HttpClient.getInstance().post("sendToyGift", "sendToyGift")
                .params("liveuid", liveUid)
                .params("stream", stream)
                .params("giftid", giftId)
                .params("giftcount", count)
                .params("kind", kind)
                .execute(callback);
    }

    /** Who sent the streamer most today, most first. */
    public static void getDayGiftRank(String liveUid, HttpCallback callback) {
        HttpClient.getInstance().get(HttpConsts.GETDAYGIFTRANK, HttpConsts.GETDAYGIFTRANK)
                .params("liveuid", liveUid)
                .execute(callback);
    }

    /** The charge screen's config: info[0] is {"data":{"chargeClass":[...]}}. */
    public static void getChargeConfig(HttpCallback callback) {
        HttpClient.getInstance().get(HttpConsts.CHARGE_INTO, HttpConsts.CHARGE_INTO)
                .execute(callback);
    }

    /** Takes the user's balance (coins) from the server into the logged-in user, then hands it to the callback, if any. */
    public static void getBalance(CommonCallback<String> callback) {
        HttpClient.getInstance().get(HttpConsts.GET_BALANCE, HttpConsts.GET_BALANCE)
                .execute(new HttpCallback() {
                    @Override
                    public void onSuccess(int code, String msg, String[] info) {
                        // A nonzero code or an empty info ends here, and neither the user nor the
                        // callback is told.
                        if (code != 0 || info.length == 0) {
                            return;
                        }
                        // coin is read as text; if info[0] has no coin, it is null and is still
                        // stored and handed on.
                        String coin = com.alibaba.fastjson.JSON.parseObject(info[0]).getString("coin");
                        com.albetix.phone.bean.UserBean user = com.albetix.phone.AppConfig.getInstance().getUserBean();
                        if (user != null) {
                            // The user is updated before the callback runs, so a callback that
                            // reads the user sees the new balance.
                            user.setCoin(coin);
                        }
                        // callback may be null when only the stored balance needs refreshing.
                        if (callback != null) {
                            callback.callback(coin);
                        }
                    }
                });
    }

    /** An online top-up order; info[0] has the payType ("web" or "aliPay") and its turnUrl. */
    public static void newOrder(String money, int channelId, String coupon, String extra, HttpCallback callback) {
        // money goes as text and channelId as a number; coupon and extra go as given.
        HttpClient.getInstance().post(HttpConsts.NEWORDER, HttpConsts.NEWORDER)
                .params("money", money)
                .params("channel_id", channelId)
                .params("coupon", coupon)
                .params("extra", extra)
                .execute(callback);
    }

    /** What the user may withdraw: balance, noWithdrawAmount and support_withdraw_type. */
    public static void getWithdraw(HttpCallback callback) {
        HttpClient.getInstance().get(HttpConsts.GET_WITHDRAW, HttpConsts.GET_WITHDRAW)
                .execute(callback);
    }

    /** The user's withdrawal accounts. */
    public static void getCashAccountList(HttpCallback callback) {
        HttpClient.getInstance().get("getUserAccountList", "getUserAccountList")
                .execute(callback);
    }

    /** Pays a top-up from the balance into the account. */
    public static void gameWithdraw(double amount, String accountId, HttpCallback callback) {
        // amount is a double, so it goes as Java prints it: 10.0 for ten.
        HttpClient.getInstance().post("gameWithdraw", "gameWithdraw")
                .params("money", amount)
                .params("accountid", accountId)
                .execute(callback);
    }

    /** What the user may withdraw: votes (creator_coin for a creator), the tips and the cash rates. */
    public static void getProfit(HttpCallback callback) {
        HttpClient.getInstance().get(HttpConsts.GET_PROFIT, HttpConsts.GET_PROFIT)
                .execute(callback);
    }

    /** Withdraws coins to the account. */
    public static void doCash(String coin, String accountId, HttpCallback callback) {
        HttpClient.getInstance().post(HttpConsts.DO_CASH, HttpConsts.DO_CASH)
                .params("money", coin)
                .params("accountid", accountId)
                .execute(callback);
    }

    /** Withdraws a creator's earnings to the account. */
    public static void doCashCreator(String coin, String accountId, HttpCallback callback) {
        // Sends the same money and accountid fields as doCash, to another service.
        HttpClient.getInstance().post("doCashCreator", HttpConsts.DO_CASH)
                .params("money", coin)
                .params("accountid", accountId)
                .execute(callback);
    }

    /** The home page's sections. */
    public static void getHomeRecommend(HttpCallback callback) {
        HttpClient.getInstance().get(HttpConsts.GET_Short_getHomeRecommend, HttpConsts.GET_Short_getHomeRecommend)
                .execute(callback);
    }

    /** The notices to show at the start, in order. */
    public static void getNoticeList(HttpCallback callback) {
        HttpClient.getInstance().get("getNoticeList", "getNoticeList")
                .execute(callback);
    }

    /** Enters a game: info[0].url is its page, info[0].platArray its platforms' balances. */
    public static void enterGame(String game, String kindId, boolean isDemo, HttpCallback callback) {
        // demo goes as 1 for a demo and 0 otherwise.
        HttpClient.getInstance().get(HttpConsts.ENTER_GAME, HttpConsts.ENTER_GAME)
                .params("game", game)
                .params("kindid", kindId)
                .params("demo", isDemo ? 1 : 0)
                .execute(callback);
    }

    /** Moves coins into a game ("in") or out of it ("out"); "-1" moves them all. */
    public static void convertCoin(String plat, String kindId, String direction, String amount, HttpCallback callback) {
        // amount stays text so that "-1" can ask for all of it.
        HttpClient.getInstance().post(HttpConsts.CONVERTCOIN, HttpConsts.CONVERTCOIN)
                .params("plat", plat)
                .params("kindid", kindId)
                .params("type", direction)
                .params("money", amount)
                .execute(callback);
    }

    /** info[0].url is the customer service page, with {uid}, {name} and {token} to fill in. */
    public static void getChatServerUrl(HttpCallback callback) {
        HttpClient.getInstance().get(HttpConsts.GetChatConfigInfoTag, HttpConsts.GetChatConfigInfoTag)
                .execute(callback);
    }

    /** The hot feed's page (from 1): each info[i] is a video. */
    public static void getHotVideos(int page, HttpCallback callback) {
        HttpClient.getInstance().get("ShortVideo.getHotVideos", "ShortVideo.getHotVideos")
                .params("p", page)
                .execute(callback);
    }

    /** The videos of the people the user follows, by page. */
    public static void getFollowedVideos(int page, HttpCallback callback) {
        HttpClient.getInstance().get("ShortVideo.getFollowedVideos", "ShortVideo.getFollowedVideos")
                .params("p", page)
                .execute(callback);
    }

    /** The videos the user liked, by page. */
    public static void getLikedVideos(String uid, int page, HttpCallback callback) {
        // touid names the user whose liked videos are listed, who need not be the caller.
        HttpClient.getInstance().get("ShortVideo.getLikedVideos", "ShortVideo.getLikedVideos")
                .params("touid", uid)
                .params("p", page)
                .execute(callback);
    }

    /** Likes a video, or takes the like back: info[0].is_like is the new state. */
    public static void setVideoLike(String videoId, HttpCallback callback) {
        // The same call likes and unlikes, so read info[0].is_like rather than assuming the new
        // state.
        HttpClient.getInstance().post("ShortVideo.setLike", "ShortVideo.setLike")
                .params("videoid", videoId)
                .execute(callback);
    }

    /** The rooms that are live: info, each room's uid and user_nicename. */
    public static void getLiveListByType(HttpCallback callback) {
        HttpClient.getInstance().get(HttpConsts.GET_LIVE_LIST_BY_TYPE, HttpConsts.GET_LIVE_LIST_BY_TYPE)
                .execute(callback);
    }

    /** The lottery types, info[0].list: each one's name, logo and lotteryType. */
    public static void getLotteryList(HttpCallback callback) {
        HttpClient.getInstance().get(HttpConsts.GETLOTTERYLIST, HttpConsts.GETLOTTERYLIST)
                .execute(callback);
    }

    /** A lottery's round: name, issue, seconds to the draw (time), the closed part (sealingTim), lastResult and the ways with their options. */
    public static void getBetViewInfo(String lotteryType, HttpCallback callback) {
        HttpClient.getInstance().get(HttpConsts.GETBETVIEWINDO, HttpConsts.GETBETVIEWINDO)
                .params("lotteryType", lotteryType)
                .execute(callback);
    }

    /** A lottery's draws, newest first: info[0].list of issue and open_result. */
    public static void getOpenHistory(String lotteryType, int page, HttpCallback callback) {
        // Pages are numbered by the page parameter, as in getBetList and getOpenAwardList.
        HttpClient.getInstance().get(HttpConsts.GETOPENHISTORY, HttpConsts.GETOPENHISTORY)
                .params("lotteryType", lotteryType)
                .params("page", page)
                .execute(callback);
    }

    /** The latest draw of every lottery: info[0].list of name, issue and open_result. */
    public static void getOpenAwardList(int page, HttpCallback callback) {
        HttpClient.getInstance().get(HttpConsts.GETOPENAWARDLIST, HttpConsts.GETOPENAWARDLIST)
                .params("page", page)
                .execute(callback);
    }

    /** The user's bets on a lottery, newest first: info[0].list of issue, st, money and win. */
    public static void getBetList(String lotteryType, int page, HttpCallback callback) {
        HttpClient.getInstance().get(HttpConsts.GETBETLIST2, HttpConsts.GETBETLIST2)
                .params("lotteryType", lotteryType)
                .params("page", page)
                .execute(callback);
    }

    /** Bets the stakes (a JSON array) on the titles (a JSON array) of a way in the issue; info[0].left_coin is the new balance. */
    public static void Betting(String lotteryType, String money, String titles, long time, String issue, String way, String liveUid, HttpCallback callback) {
        // money and titles are JSON array text, passed on unparsed; time goes as a long.
        HttpClient.getInstance().post(HttpConsts.BETTING, HttpConsts.BETTING)
                .params("lotteryType", lotteryType)
                .params("money", money)
                .params("title", titles)
                .params("time", time)
                .params("issue", issue)
                .params("way", way)
                .params("liveuid", liveUid)
                .execute(callback);
    }
}
