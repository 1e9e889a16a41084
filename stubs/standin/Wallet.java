// Part of the stand-in server: the charge config, top-up orders, and each user's two balances:
// coins to spend, and the withdrawable profit that can be withdrawn or paid into coins.
package standin;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class Wallet {
    private static final String CHANNEL = "{\"type\":\"channelClass\",\"viewType\":%d,\"content\":{\"name\":\"%s\",\"curreny_unit\":\"$\","
            + "\"discount_type\":1,\"discount_each_base\":100,\"discount_each_give\":5.0,\"tip\":\"%s\",\"channelID\":%d,\"exchange_rate\":\"0.1\"}}";
    private static final String AMOUNTS = "{\"type\":\"%s\",\"content\":{\"openCustom\":true,\"quick_amount\":[{\"title\":\"100\",\"give_rate\":\"0\"},"
            + "{\"title\":\"500\",\"give_rate\":\"0.1\"}],\"amountRange\":[\"10\",\"5000\"]}}";
    private static final String NOTES = "{\"type\":\"reqClass\",\"content\":{}},{\"type\":\"richtextClass\",\"content\":{\"viewString\":\"<p>Notes</p>\"}}";
    /** The notes with the rich text before the reqClass, for the page's other rich-text slot. */
    private static final String NOTES_FIRST = "{\"type\":\"richtextClass\",\"content\":{\"viewString\":\"<p>Notes</p>\"}},{\"type\":\"reqClass\",\"content\":{}}";
    /** The charge classes served: the web and Alipay pages (type 2) and paying from the profit (type 6). */
    public final JSONObject chargeConfig = JSON.parseObject("{\"data\":{\"chargeClass\":[{\"name\":\"Online\",\"models\":["
            + "{\"subContent\":[{\"type\":\"balance\",\"content\":{\"balance\":\"0\"}}]},"
            + "{\"subContent\":[" + String.format(CHANNEL, 2, "Card", "Pay by card", 3) + "," + String.format(AMOUNTS, "chosseAmountClass") + "," + NOTES + "]},"
            + "{\"subContent\":[" + String.format(CHANNEL, 2, "Alipay", "Pay with Alipay", 5) + "," + String.format(AMOUNTS, "chosseAmountClass") + "," + NOTES + "]},"
            + "{\"subContent\":[" + String.format(CHANNEL, 6, "Balance", "Pay from your winnings", 6) + "," + String.format(AMOUNTS, "chosseAmountRateGiveClass")
            + ",{\"type\":\"needFlow\",\"content\":{\"flow\":\"0\"}}," + NOTES_FIRST + "]}]}]}}");
    /** Each order taken: its form. */
    public final List<Map<String, String>> orders = new ArrayList<>();
    private final StandInServer server;
    private final Map<Integer, BigDecimal> profits = new ConcurrentHashMap<>();
    /** Each streamer's earnings: what viewers paid in his room, apart from his winnings. */
    private final Map<Integer, BigDecimal> earnings = new ConcurrentHashMap<>();
    /** Each user's rows of each record page: Charge (orders and payments from the profit) and cash (withdrawals). */
    private final Map<String, List<String>> records = new ConcurrentHashMap<>();

    Wallet(StandInServer server) {
        this.server = server;
        server.register("chargeInto", p -> new StandInServer.Reply(0, "", chargeConfig));
        server.register("getBalance", p -> new StandInServer.Reply(0, "", JSON.parseObject("{\"coin\":\"" + user(p).coin + "\"}")));
        server.register("newOrder", this::newOrder);
        server.register("getWithdraw", p -> new StandInServer.Reply(0, "", JSON.parseObject("{\"balance\":\"" + profitOf(p).toPlainString()
                + "\",\"noWithdrawAmount\":\"0\",\"support_withdraw_type\":\"[{\\\"type\\\":3,\\\"name\\\":\\\"Bank card\\\"}]\"}")));
        server.register("getUserAccountList", p -> new StandInServer.Reply(0, "", accounts().toArray()));
        server.register("gameWithdraw", this::payFromProfit);
        server.register("getProfit", p -> new StandInServer.Reply(0, "", JSON.parseObject("{\"votes\":\"" + profitOf(p).toPlainString()
                + "\",\"creator_coin\":\"" + earningsOf(user(p).id).toPlainString() + "\",\"tips\":\"Withdrawals arrive in a day\",\"creator_tips\":\"Creator withdrawals arrive in a day\","
                + "\"cash_rate\":10,\"creator_cash_rate\":10}")));
        server.register("doCash", p -> withdraw(p, profits, profitOf(p), "cash"));
        server.register("doCashCreator", p -> withdraw(p, earnings, earningsOf(user(p).id), "Crcash"));
    }

    public BigDecimal earningsOf(int uid) {
        return earnings.getOrDefault(uid, BigDecimal.ZERO);
    }

    /** A viewer paid the coins in the streamer's room. */
    public void earn(int uid, long coins) {
        earnings.merge(uid, BigDecimal.valueOf(coins), BigDecimal::add);
    }

    private StandInServer.User user(Map<String, String> p) {
        return server.userOf(p.get("device"));
    }

    /** The user's withdrawable profit, 300 coins at first. */
    public BigDecimal profitOf(Map<String, String> p) {
        return profits.computeIfAbsent(user(p).id, u -> new BigDecimal(300));
    }

    private static JSONArray accounts() {
        return JSON.parseArray("[{\"id\":\"1\",\"type\":12,\"account\":\"Game wallet\"},{\"id\":\"2\",\"type\":3,\"account\":\"Bank card 1234\"}]");
    }

    private void record(Map<String, String> p, String page, String row) {
        records.computeIfAbsent(user(p).id + page, k -> Collections.synchronizedList(new ArrayList<>())).add(row);
    }

    /** The rows of the user's record page, one a line; none for another page or a wrong token. */
    public String recordPage(String page, String uid, String token) {
        StandInServer.User user = server.userById(uid);
        if (user == null || !user.token.equals(token)) return "";
        return String.join("\n", records.getOrDefault(uid + page, Collections.emptyList()));
    }

    private StandInServer.Reply newOrder(Map<String, String> p) {
        orders.add(p);
        record(p, "Charge", "Order " + orders.size() + ": " + p.get("money") + " by channel " + p.get("channel_id"));
        JSONObject order = new JSONObject();
        boolean alipay = "5".equals(p.get("channel_id"));
        order.put("payType", alipay ? "aliPay" : "web");
        order.put("turnUrl", alipay ? "out_trade_no=" + orders.size() + "&total_amount=" + p.get("money")
                : server.url() + "/page/pay-" + orders.size());
        return new StandInServer.Reply(0, "", order);
    }

    private synchronized StandInServer.Reply payFromProfit(Map<String, String> p) {
        // The app sends ten times the coins it pays.
        BigDecimal coins = new BigDecimal(p.get("money")).divide(BigDecimal.TEN);
        if (!"1".equals(p.get("accountid"))) return new StandInServer.Reply(1, "No such account");
        if (coins.compareTo(profitOf(p)) > 0) return new StandInServer.Reply(1001, "Not enough winnings");
        profits.put(user(p).id, profitOf(p).subtract(coins));
        user(p).coin += coins.longValue();
        record(p, "Charge", "Paid " + coins.stripTrailingZeros().toPlainString() + " coins from the winnings");
        return new StandInServer.Reply(0, "Paid from your winnings");
    }

    /** Withdraws from the user's balance, kept in balances: his winnings or his earnings. */
    private synchronized StandInServer.Reply withdraw(Map<String, String> p, Map<Integer, BigDecimal> balances, BigDecimal balance, String page) {
        BigDecimal coins = new BigDecimal(p.get("money"));
        boolean known = accounts().stream().anyMatch(a -> ((JSONObject) a).getString("id").equals(p.get("accountid")));
        if (!known) return new StandInServer.Reply(1, "No such account");
        if (coins.compareTo(balance) > 0) return new StandInServer.Reply(1001, "Not enough to withdraw");
        balances.put(user(p).id, balance.subtract(coins));
        record(p, page, "Withdrew " + coins.toPlainString() + " coins to account " + p.get("accountid"));
        return new StandInServer.Reply(0, "Withdrawal submitted");
    }
}
