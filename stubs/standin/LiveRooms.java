// Part of the stand-in server: the live rooms. Each streamer has the system commands (with his own
// prices and durations) and his own commands; the toys are fixed. What viewers send is paid from
// their coins, counted in the streamer's gift rank of the day and added to his earnings. A room is
// live once its streamer has started OBS streaming; two streamers are live from the start.
package standin;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class LiveRooms {
    private final StandInServer server;
    private final Map<Integer, JSONArray> systemCommands = new ConcurrentHashMap<>();
    private final Map<Integer, JSONArray> ownCommands = new ConcurrentHashMap<>();
    private int nextCommandId = 101;
    private final Map<Integer, Map<String, Long>> ranks = new ConcurrentHashMap<>();
    /** The streamers whose rooms are live. */
    private final Set<Integer> live = ConcurrentHashMap.newKeySet();

    LiveRooms(StandInServer server) {
        this.server = server;
        server.register("getLiveToyInfo", this::toyInfo);
        server.register("addCommand", this::addCommand);
        server.register("editCommand", this::editCommand);
        server.register("deleteCommand", this::deleteCommand);
        server.register("getLiveInfo", this::liveInfo);
        server.register("sendToyGift", this::sendToyGift);
        server.register("getDayGiftRank", this::rank);
        server.register("getLiveListByType", p -> new StandInServer.Reply(0, "", live.stream().sorted().map(uid -> {
            JSONObject room = new JSONObject();
            room.put("uid", String.valueOf(uid));
            room.put("user_nicename", server.userById(String.valueOf(uid)).toJson().getString("user_nicename"));
            return room;
        }).toArray()));
        for (String streamer : new String[]{"streamer-1", "streamer-2"}) {
            live.add(server.userOf(streamer).id);
        }
        server.register("getObsStream", p -> {
            StandInServer.User user = server.userOf(p.get("device"));
            live.add(user.id);
            JSONObject stream = new JSONObject();
            stream.put("push", "live_" + user.id + "_" + user.token);
            stream.put("pull", "rtmp://localhost/liveobs/live_" + user.id);
            return new StandInServer.Reply(0, "", stream);
        });
    }

    private static JSONObject item(int id, String name, String coins, String seconds) {
        JSONObject item = new JSONObject();
        item.put("id", id);
        item.put("giftname", name);
        item.put("needcoin", coins);
        item.put("shocktime", seconds);
        return item;
    }

    private JSONArray systemOf(int uid) {
        return systemCommands.computeIfAbsent(uid, u -> new JSONArray(java.util.Arrays.asList(
                item(1, "Dance", "50", "30"), item(2, "Sing", "80", "60"))));
    }

    private JSONArray ownOf(int uid) {
        return ownCommands.computeIfAbsent(uid, u -> new JSONArray());
    }

    private StandInServer.Reply toyInfo(Map<String, String> p) {
        StandInServer.User viewer = server.userOf(p.get("device"));
        StandInServer.User streamer = p.containsKey("liveuid") ? server.userById(p.get("liveuid")) : viewer;
        if (streamer == null) return new StandInServer.Reply(1, "No such streamer");
        JSONObject info = new JSONObject();
        info.put("coin", String.valueOf(viewer.coin));
        if ("toy".equals(p.get("type"))) {
            info.put("toylist", toys());
            info.put("cmd_list", new JSONArray());
        } else {
            info.put("toylist", systemOf(streamer.id));
            info.put("cmd_list", ownOf(streamer.id));
        }
        return new StandInServer.Reply(0, "", info);
    }

    private StandInServer.Reply addCommand(Map<String, String> p) {
        StandInServer.User user = server.userOf(p.get("device"));
        int id;
        synchronized (this) {
            id = nextCommandId++;
        }
        ownOf(user.id).add(item(id, p.get("name"), p.get("price"), p.get("duration")));
        JSONObject added = new JSONObject();
        added.put("id", id);
        added.put("name", p.get("name"));
        added.put("price", p.get("price"));
        added.put("duration", p.get("duration"));
        return new StandInServer.Reply(0, "", added);
    }

    private JSONObject find(JSONArray list, String id) {
        for (int i = 0; i < list.size(); i++) {
            if (String.valueOf(list.getJSONObject(i).getIntValue("id")).equals(id)) return list.getJSONObject(i);
        }
        return null;
    }

    private StandInServer.Reply editCommand(Map<String, String> p) {
        StandInServer.User user = server.userOf(p.get("device"));
        boolean custom = "1".equals(p.get("is_custom"));
        JSONObject item = find(custom ? ownOf(user.id) : systemOf(user.id), p.get("id"));
        if (item == null) return new StandInServer.Reply(1, "No such command");
        if (custom && p.get("name") != null) item.put("giftname", p.get("name"));
        item.put("needcoin", p.get("price"));
        item.put("shocktime", p.get("duration"));
        return new StandInServer.Reply(0, "Saved", item);
    }

    private StandInServer.Reply deleteCommand(Map<String, String> p) {
        JSONArray own = ownOf(server.userOf(p.get("device")).id);
        JSONObject item = find(own, p.get("id"));
        if (item == null) return new StandInServer.Reply(1, "No such command");
        own.remove(item);
        return new StandInServer.Reply(0, "Deleted");
    }

    private static JSONArray toys() {
        return new JSONArray(java.util.Arrays.asList(item(11, "Pulse", "20", "5"), item(12, "Wave", "40", "10")));
    }

    private StandInServer.Reply liveInfo(Map<String, String> p) {
        StandInServer.User streamer = server.userById(p.get("liveuid"));
        if (streamer == null || !live.contains(streamer.id)) return new StandInServer.Reply(1, "This live has ended");
        JSONObject live = new JSONObject();
        live.put("uid", String.valueOf(streamer.id));
        live.put("stream", "live_" + streamer.id);
        live.put("pull", server.url() + "/live/live_" + streamer.id + ".flv");
        live.put("thumb", server.url() + "/img/live_" + streamer.id + ".png");
        live.put("encryption", false);
        return new StandInServer.Reply(0, "", live);
    }

    private StandInServer.Reply sendToyGift(Map<String, String> p) {
        StandInServer.User viewer = server.userOf(p.get("device"));
        StandInServer.User streamer = server.userById(p.get("liveuid"));
        if (streamer == null) return new StandInServer.Reply(1, "This live has ended");
        String id = p.get("giftid");
        boolean custom = "1".equals(p.get("kind"));
        JSONObject item = find(custom ? ownOf(streamer.id) : toys(), id);
        if (item == null && !custom) item = find(systemOf(streamer.id), id);
        if (item == null) return new StandInServer.Reply(1, "No such item");
        long cost = new java.math.BigDecimal(item.getString("needcoin")).multiply(new java.math.BigDecimal(p.get("giftcount"))).longValue();
        synchronized (viewer) {
            if (viewer.coin < cost) return new StandInServer.Reply(1001, "Not enough balance");
            viewer.coin -= cost;
        }
        ranks.computeIfAbsent(streamer.id, u -> new ConcurrentHashMap<>()).merge(viewer.toJson().getString("user_nicename"), cost, Long::sum);
        server.wallet.earn(streamer.id, cost);
        JSONObject balance = new JSONObject();
        balance.put("coin", String.valueOf(viewer.coin));
        return new StandInServer.Reply(0, "", balance);
    }

    private StandInServer.Reply rank(Map<String, String> p) {
        StandInServer.User streamer = server.userById(p.get("liveuid"));
        Map<String, Long> totals = streamer == null ? new java.util.HashMap<>() : ranks.getOrDefault(streamer.id, new java.util.HashMap<>());
        return new StandInServer.Reply(0, "", totals.entrySet().stream()
                .sorted((a, b) -> Long.compare(b.getValue(), a.getValue()))
                .map(e -> {
                    JSONObject row = new JSONObject();
                    row.put("user_nicename", e.getKey());
                    row.put("total", String.valueOf(e.getValue()));
                    return row;
                }).toArray());
    }
}
