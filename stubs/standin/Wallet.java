// Part of the stand-in server: the charge config, top-up orders, and each user's two balances:
// coins to spend, and the withdrawable profit that can be withdrawn or paid into coins.
package standin;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class Wallet {
    private static final String CHANNEL = "{\"type\":\"channelClass\",\"viewType\":%d,\"content\":{\"name\":\"%s\",\"curreny_unit\":\"$\","
            + "\"discount_type\":1,\"discount_each_base\":100,\"discount_each_give\":5.0,\"tip\":\"%s\",\"channelID\":%d,\"exchange_rate\":\"0.1\"}}";
    private static final String AMOUNTS = "{\"type\":\"%s\",\"content\":{\"openCustom\":true,\"quick_amount\":[{\"title\":\"100\",\"give_rate\":\"0\"},"
            + "{\"title\":\"500\",\"give_rate\":\"0.1\"}],\"amountRange\":[\"10\",\"5000\"]}}";
    private static final String NOTES = "{\"type\":\"reqClass\",\"content\":{}},{\"type\":\"richtextClass\",\"content\":{\"viewString\":\"<p>Notes</p>\"}}";
    /** The charge classes served: the web and Alipay pages (type 2) and paying from the profit (type 6). */
    public final JSONObject chargeConfig = JSON.parseObject("{\"data\":{\"chargeClass\":[{\"name\":\"Online\",\"models\":["
            + "{\"subContent\":[{\"type\":\"balance\",\"content\":{\"balance\":\"0\"}}]},"
            + "{\"subContent\":[" + String.format(CHANNEL, 2, "Card", "Pay by card", 3) + "," + String.format(AMOUNTS, "chosseAmountClass") + "," + NOTES + "]},"
            + "{\"subContent\":[" + String.format(CHANNEL, 2, "Alipay", "Pay with Alipay", 5) + "," + String.format(AMOUNTS, "chosseAmountClass") + "," + NOTES + "]},"
            + "{\"subContent\":[" + String.format(CHANNEL, 6, "Balance", "Pay from your winnings", 6) + "," + String.format(AMOUNTS, "chosseAmountRateGiveClass")
            + ",{\"type\":\"needFlow\",\"content\":{\"flow\":\"0\"}}," + NOTES + "]}]}]}}");
    /** Each order taken: its form. */
    public final List<Map<String, String>> orders = new ArrayList<>();
    private final StandInServer server;
    private final Map<Integer, BigDecimal> profits = new ConcurrentHashMap<>();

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
                + "\",\"creator_coin\":\"" + profitOf(p).toPlainString() + "\",\"tips\":\"Withdrawals arrive in a day\",\"creator_tips\":\"Creator withdrawals arrive in a day\","
                + "\"cash_rate\":10,\"creator_cash_rate\":10}")));
        server.register("doCash", this::withdraw);
        server.register("doCashCreator", this::withdraw);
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

    private StandInServer.Reply newOrder(Map<String, String> p) {
        orders.add(p);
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
        return new StandInServer.Reply(0, "Paid from your winnings");
    }

    private synchronized StandInServer.Reply withdraw(Map<String, String> p) {
        BigDecimal coins = new BigDecimal(p.get("money"));
        boolean known = accounts().stream().anyMatch(a -> ((JSONObject) a).getString("id").equals(p.get("accountid")));
        if (!known) return new StandInServer.Reply(1, "No such account");
        if (coins.compareTo(profitOf(p)) > 0) return new StandInServer.Reply(1001, "Not enough to withdraw");
        profits.put(user(p).id, profitOf(p).subtract(coins));
        return new StandInServer.Reply(0, "Withdrawal submitted");
    }
}
