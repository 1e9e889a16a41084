// Part of the stand-in server: each user's lucky-draw tasks and draws. A claimed task's reward is
// paid and gives one more draw; every user starts with one draw. A draw gives a prize of the pool
// at random, and a coin prize is paid into the user's coins.
package standin;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.Map;
import java.util.Random;
import java.util.concurrent.ConcurrentHashMap;

public class LuckyDraw {
    private final StandInServer server;
    private final Map<Integer, JSONArray> tasks = new ConcurrentHashMap<>();
    private final Map<Integer, Integer> draws = new ConcurrentHashMap<>();
    /** The prizes, drawn at random. */
    public final JSONArray pool = JSONArray.parseArray("[{\"item_name\":\"Coins\",\"item_type\":\"money\",\"item_num\":\"200\",\"item_icon\":\"\"},"
            + "{\"item_name\":\"VIP\",\"item_type\":\"vip\",\"item_num\":\"3\",\"item_icon\":\"\"}]");
    private final Random random = new Random();

    LuckyDraw(StandInServer server) {
        this.server = server;
        server.register("getTaskList", p -> new StandInServer.Reply(0, "", tasksOf(user(p)).toArray()));
        server.register("getTaskReward", this::claim);
        server.register("getluckdraw", this::draw);
    }

    private int user(Map<String, String> p) {
        return server.userOf(p.get("device")).id;
    }

    private static JSONObject task(String id, String title, String status, String jump, int current, int total, String timer, String text) {
        JSONObject task = new JSONObject(true);
        task.put("id", id);
        task.put("title", title);
        task.put("status", status);
        task.put("action_url", "getTaskReward");
        task.put("btn_jump", jump);
        task.put("progress", JSONObject.parseObject("{\"current\":" + current + ",\"total\":" + total + "}"));
        task.put("reward_details", JSONObject.parseObject("{\"coin\":\"100\",\"items\":[]}"));
        task.put("description", title);
        task.put("timer", timer);
        task.put("action_text", text);
        return task;
    }

    private JSONArray tasksOf(int uid) {
        return tasks.computeIfAbsent(uid, u -> {
            JSONArray list = new JSONArray();
            list.add(task("1", "Sign in today", "completed", "checkin://", 1, 1, "", "Claim"));
            list.add(task("2", "Watch a live", "in_progress", "task://?title_group_id=2", 3, 10,
                    String.valueOf(System.currentTimeMillis() / 1000 + 120), "Go"));
            list.add(task("3", "Share a video", "claimed", "", 1, 1, "", "Claimed"));
            return list;
        });
    }

    private StandInServer.Reply claim(Map<String, String> p) {
        int uid = user(p);
        for (Object o : tasksOf(uid)) {
            JSONObject task = (JSONObject) o;
            if (task.getString("id").equals(p.get("task_id")) && "completed".equals(task.getString("status"))) {
                task.put("status", "claimed");
                task.put("action_text", "Claimed");
                server.userOf(p.get("device")).coin += 100;
                draws.put(uid, draws.getOrDefault(uid, 1) + 1);
                return new StandInServer.Reply(0, "Reward claimed");
            }
        }
        return new StandInServer.Reply(1, "This task cannot be claimed");
    }

    private synchronized StandInServer.Reply draw(Map<String, String> p) {
        int uid = user(p);
        int left = draws.getOrDefault(uid, 1);
        if (left <= 0) return new StandInServer.Reply(1, "No draws left");
        draws.put(uid, left - 1);
        JSONObject prize = pool.getJSONObject(random.nextInt(pool.size()));
        if ("money".equals(prize.getString("item_type"))) {
            server.userOf(p.get("device")).coin += prize.getLongValue("item_num");
        }
        return new StandInServer.Reply(0, "", prize);
    }
}
