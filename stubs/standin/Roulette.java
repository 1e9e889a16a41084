// Part of the stand-in server: roulette rounds for each lottery type. A round takes bets until
// sealSeconds before its draw; the draw picks a random pocket of the European wheel, pays the
// winning areas by the roulette rules and pushes the result, and the next round opens at once.
// Bets are in display units; the user's coins are ten times that.
package standin;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class Roulette {
    /** A round's length and its closed part at the end, in seconds; a change applies from the next round. */
    public volatile int roundSeconds = 30;
    public volatile int sealSeconds = 5;
    private static final String WAY = "轮盘";
    /** The lottery types, each with its name. */
    private static final Map<String, String> TYPES = new LinkedHashMap<>();
    private static final Set<Integer> RED = new HashSet<>(Arrays.asList(1, 3, 5, 7, 9, 12, 14, 16, 18, 19, 21, 23, 25, 27, 30, 32, 34, 36));
    /** Each area: its key, label and odds (the stake included). */
    private static final Map<String, String[]> AREAS = new LinkedHashMap<>();

    static {
        TYPES.put("30", "Roulette");
        TYPES.put("31", "Roulette Pro");
        area("点数_大", "19-36", 2);
        area("点数_小", "1-18", 2);
        area("颜色_红色", "Red", 2);
        area("颜色_黑色", "Black", 2);
        area("点数_1-12", "1-12", 3);
        area("点数_13-24", "13-24", 3);
        area("点数_25-36", "25-36", 3);
        for (int n = 0; n <= 36; n++) {
            area("点数_" + n, String.valueOf(n), 36);
        }
    }

    private static void area(String key, String label, int odds) {
        AREAS.put(key, new String[]{label, String.valueOf(odds)});
    }

    private class Round {
        final String type;
        final String issue;
        final int seal;
        final long drawAt;
        /** Every bet of the round: uid, title, st, money and, once drawn, win. */
        final List<JSONObject> bets = Collections.synchronizedList(new ArrayList<>());

        Round(String type) {
            this.type = type;
            issue = new SimpleDateFormat("yyyyMMdd").format(new Date()) + String.format("%04d", ++issues);
            seal = sealSeconds;
            drawAt = System.currentTimeMillis() + roundSeconds * 1000L;
            timer.schedule(() -> draw(this), roundSeconds, TimeUnit.SECONDS);
        }
    }

    private final StandInServer server;
    private final Random random = new Random();
    private final ScheduledExecutorService timer = Executors.newSingleThreadScheduledExecutor(r -> {
        Thread t = new Thread(r, "roulette");
        t.setDaemon(true);
        return t;
    });
    private final Map<String, Round> rounds = new ConcurrentHashMap<>();
    /** Each type's draws, newest first: issue and open_result. */
    private final Map<String, List<JSONObject>> history = new ConcurrentHashMap<>();
    /** Every user's bets, newest first, with their lottery type and issue. */
    private final List<JSONObject> records = Collections.synchronizedList(new ArrayList<>());
    private int issues;

    Roulette(StandInServer server) {
        this.server = server;
        server.register("getLotteryList", p -> {
            JSONArray list = new JSONArray();
            for (Map.Entry<String, String> type : TYPES.entrySet()) {
                list.add(JSON.parseObject("{\"name\":\"" + type.getValue() + "\",\"logo\":\"\",\"lotteryType\":\"" + type.getKey() + "\"}"));
            }
            return reply(list);
        });
        server.register("getBetViewInfo", this::round);
        server.register("Betting", this::bet);
        server.register("getOpenHistory", p -> reply(new JSONArray(new ArrayList<>(historyOf(p.get("lotteryType"))))));
        server.register("GETBETLIST2", p -> {
            String uid = String.valueOf(server.userOf(p.get("device")).id);
            JSONArray list = new JSONArray();
            synchronized (records) {
                for (JSONObject bet : records) {
                    if (bet.getString("uid").equals(uid) && bet.getString("lotteryType").equals(p.get("lotteryType"))) {
                        list.add(bet);
                    }
                }
            }
            return reply(list);
        });
        server.register("getOpenAwardList", p -> {
            JSONArray list = new JSONArray();
            for (Map.Entry<String, String> type : TYPES.entrySet()) {
                List<JSONObject> draws = historyOf(type.getKey());
                if (!draws.isEmpty()) {
                    JSONObject latest = (JSONObject) draws.get(0).clone();
                    latest.put("name", type.getValue());
                    list.add(latest);
                }
            }
            return reply(list);
        });
    }

    void stop() {
        timer.shutdownNow();
    }

    private static StandInServer.Reply reply(JSONArray list) {
        JSONObject info = new JSONObject();
        info.put("list", list);
        return new StandInServer.Reply(0, "", info);
    }

    private List<JSONObject> historyOf(String type) {
        return history.computeIfAbsent(type, t -> Collections.synchronizedList(new ArrayList<>()));
    }

    /** The round in play for the type; the first ask starts the type's rounds. */
    private synchronized Round roundOf(String type) {
        return TYPES.containsKey(type) ? rounds.computeIfAbsent(type, Round::new) : null;
    }

    private StandInServer.Reply round(Map<String, String> p) {
        Round round = roundOf(p.get("lotteryType"));
        if (round == null) {
            return new StandInServer.Reply(1, "Unknown lottery");
        }
        String uid = String.valueOf(server.userOf(p.get("device")).id);
        JSONArray options = new JSONArray();
        for (Map.Entry<String, String[]> area : AREAS.entrySet()) {
            int all = 0;
            int mine = 0;
            JSONArray betlist = new JSONArray();
            synchronized (round.bets) {
                for (JSONObject bet : round.bets) {
                    if (bet.getString("title").equals(area.getKey())) {
                        all += bet.getIntValue("money");
                        mine += bet.getString("uid").equals(uid) ? bet.getIntValue("money") : 0;
                        betlist.add(bet.getIntValue("money"));
                    }
                }
            }
            JSONObject option = new JSONObject();
            option.put("title", area.getKey());
            option.put("st", area.getValue()[0]);
            option.put("value", area.getValue()[1]);
            option.put("betall", String.valueOf(all));
            option.put("betmine", String.valueOf(mine));
            option.put("betlist", betlist);
            options.add(option);
        }
        List<String> last = new ArrayList<>();
        for (JSONObject draw : historyOf(round.type)) {
            if (last.size() < 10) {
                last.add(draw.getString("open_result"));
            }
        }
        JSONObject way = new JSONObject();
        way.put("name", WAY);
        way.put("options", options);
        JSONObject info = new JSONObject();
        info.put("name", TYPES.get(round.type));
        info.put("issue", round.issue);
        info.put("time", (round.drawAt - System.currentTimeMillis() + 999) / 1000);
        info.put("sealingTim", round.seal);
        info.put("lastResult", JSON.parseObject("{\"open_result\":\"" + String.join(",", last) + "\"}"));
        info.put("ways", new JSONArray(Collections.singletonList(way)));
        return new StandInServer.Reply(0, "", info);
    }

    private StandInServer.Reply bet(Map<String, String> p) {
        StandInServer.User user = server.userOf(p.get("device"));
        Round round = rounds.get(String.valueOf(p.get("lotteryType")));
        if (round == null || !round.issue.equals(p.get("issue"))
                || System.currentTimeMillis() >= round.drawAt - round.seal * 1000L) {
            return new StandInServer.Reply(1, "Betting is closed for this issue");
        }
        JSONArray money = JSON.parseArray(p.get("money"));
        JSONArray titles = JSON.parseArray(p.get("title"));
        long cost = 0;
        for (int i = 0; i < titles.size(); i++) {
            if (!AREAS.containsKey(titles.getString(i)) || i >= money.size() || money.getIntValue(i) <= 0) {
                return new StandInServer.Reply(1, "Unknown bet " + titles.getString(i));
            }
            cost += money.getIntValue(i);
        }
        synchronized (user) {
            if (cost * 10 > user.coin) {
                return new StandInServer.Reply(1, "Insufficient balance");
            }
            user.coin -= cost * 10;
        }
        for (int i = 0; i < titles.size(); i++) {
            JSONObject bet = new JSONObject();
            bet.put("uid", String.valueOf(user.id));
            bet.put("lotteryType", round.type);
            bet.put("issue", round.issue);
            bet.put("title", titles.getString(i));
            bet.put("st", AREAS.get(titles.getString(i))[0]);
            bet.put("money", money.getIntValue(i));
            bet.put("win", 0);
            round.bets.add(bet);
            records.add(0, bet);
            JSONObject push = new JSONObject();
            push.put("lotteryType", round.type);
            push.put("way", bet.getString("title"));
            push.put("totalMoney", bet.getIntValue("money"));
            push.put("uid", bet.getString("uid"));
            server.push("lotteryBet", push);
        }
        return new StandInServer.Reply(0, "", JSON.parseObject("{\"left_coin\":\"" + user.coin + "\"}"));
    }

    /** The areas that win on the pocket. */
    static List<String> winWays(int pocket) {
        List<String> ways = new ArrayList<>();
        ways.add("点数_" + pocket);
        if (pocket > 0) {
            ways.add(RED.contains(pocket) ? "颜色_红色" : "颜色_黑色");
            ways.add(pocket <= 12 ? "点数_1-12" : pocket <= 24 ? "点数_13-24" : "点数_25-36");
            ways.add(pocket > 18 ? "点数_大" : "点数_小");
        }
        return ways;
    }

    private void draw(Round round) {
        int pocket = random.nextInt(37);
        List<String> ways = winWays(pocket);
        synchronized (round.bets) {
            for (JSONObject bet : round.bets) {
                if (ways.contains(bet.getString("title"))) {
                    int win = bet.getIntValue("money") * Integer.parseInt(AREAS.get(bet.getString("title"))[1]);
                    bet.put("win", win);
                    StandInServer.User user = server.userById(bet.getString("uid"));
                    synchronized (user) {
                        user.coin += win * 10L;
                    }
                }
            }
        }
        JSONObject draw = new JSONObject();
        draw.put("issue", round.issue);
        draw.put("open_result", String.valueOf(pocket));
        historyOf(round.type).add(0, draw);
        rounds.put(round.type, new Round(round.type));
        JSONObject push = new JSONObject();
        push.put("lotteryType", round.type);
        push.put("issue", round.issue);
        push.put("result", String.valueOf(pocket));
        push.put("winWays", new JSONArray(new ArrayList<>(ways)));
        server.push("lotteryOpenAward", push);
    }
}
