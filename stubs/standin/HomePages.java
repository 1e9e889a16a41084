// Part of the stand-in server: the main screen's data. The home sections, the short-video feeds
// and likes, the notices (none unless a test adds some), the game page with the coins moved into
// and out of the game, and the customer service page.
package standin;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class HomePages {
    /** The home page's sections with the ids of their videos; getHomeRecommend gives each video as the feeds do. */
    public final JSONArray sections = JSON.parseArray("[{\"class\":\"short_video\",\"title\":\"Short videos\",\"icon\":\"\",\"layout_column\":\"2\",\"layout_row\":\"1\","
            + "\"data\":[{\"id\":\"1\"},{\"id\":\"2\"}]},"
            + "{\"class\":\"skit\",\"title\":\"Skits\",\"icon\":\"\",\"layout_column\":\"3\",\"layout_row\":\"1\",\"data\":[{\"id\":\"7\"}]}]");
    /** The titles of the videos 1 to 7. */
    private static final String[] TITLES = {"Sunset", "City lights", "Harbour", "Morning run", "Rain", "Old town", "The Heist"};
    /** The notices shown at the start, in order. */
    public final List<JSONObject> notices = new CopyOnWriteArrayList<>();
    /** Each convertCoin call: "in" or "out". */
    public final List<String> conversions = new CopyOnWriteArrayList<>();
    private final Map<Integer, Long> gameCoins = new ConcurrentHashMap<>();
    private final Map<Integer, java.util.Set<String>> likes = new ConcurrentHashMap<>();
    /** The short videos, ids 1 to 7; the people the user follows posted 4 and 5. */
    public static final int VIDEOS = 7;
    /** Videos a feed page holds. */
    public static final int PAGE_SIZE = 3;
    private final StandInServer server;

    HomePages(StandInServer server) {
        this.server = server;
        server.register("ShortVideo.getHomeRecommend", p -> new StandInServer.Reply(0, "", sections.stream().map(section -> {
            JSONObject shown = (JSONObject) ((JSONObject) section).clone();
            shown.put("data", shown.getJSONArray("data").stream().map(v -> video(p, ((JSONObject) v).getString("id"))).toArray());
            return shown;
        }).toArray()));
        server.register("getNoticeList", p -> new StandInServer.Reply(0, "", notices.toArray()));
        server.register("enterGame", this::enterGame);
        server.register("convertCoin", this::convertCoin);
        server.register("ShortVideo.getHotVideos", p -> feed(p, java.util.stream.IntStream.rangeClosed(1, VIDEOS).mapToObj(String::valueOf)));
        server.register("ShortVideo.getFollowedVideos", p -> feed(p, java.util.stream.Stream.of("4", "5")));
        server.register("ShortVideo.getLikedVideos", p -> feed(p, likesOf(p).stream().sorted()));
        server.register("ShortVideo.setLike", p -> {
            java.util.Set<String> liked = likesOf(p);
            if (!liked.remove(p.get("videoid"))) liked.add(p.get("videoid"));
            return new StandInServer.Reply(0, "", JSON.parseObject("{\"is_like\":" + (liked.contains(p.get("videoid")) ? 1 : 0) + "}"));
        });
        server.register("getChatConfigInfoTag", p -> new StandInServer.Reply(0, "",
                JSON.parseObject("{\"url\":\"" + server.url() + "/page/chat?uid={uid}&name={name}&token={token}\"}")));
    }

    private StandInServer.Reply enterGame(Map<String, String> p) {
        StandInServer.User user = server.userOf(p.get("device"));
        JSONObject game = new JSONObject();
        game.put("url", server.url() + "/page/game-" + p.get("game"));
        JSONObject plat = new JSONObject();
        plat.put("coin", gameCoins.getOrDefault(user.id, 0L));
        plat.put("name", p.get("game"));
        game.put("platArray", new JSONArray(java.util.Collections.singletonList(plat)));
        return new StandInServer.Reply(0, "", game);
    }

    private synchronized StandInServer.Reply convertCoin(Map<String, String> p) {
        StandInServer.User user = server.userOf(p.get("device"));
        conversions.add(p.get("type"));
        long inGame = gameCoins.getOrDefault(user.id, 0L);
        boolean in = "in".equals(p.get("type"));
        long amount = "-1".equals(p.get("money")) ? (in ? user.coin : inGame) : Long.parseLong(p.get("money"));
        if (amount > (in ? user.coin : inGame)) return new StandInServer.Reply(1001, "Not enough coins");
        user.coin += in ? -amount : amount;
        gameCoins.put(user.id, inGame + (in ? amount : -amount));
        return new StandInServer.Reply(0, "");
    }

    /** The coins the user has in the game. */
    public long gameCoinsOf(StandInServer.User user) {
        return gameCoins.getOrDefault(user.id, 0L);
    }

    private java.util.Set<String> likesOf(Map<String, String> p) {
        return likes.computeIfAbsent(server.userOf(p.get("device")).id, u -> ConcurrentHashMap.newKeySet());
    }

    /** Page p (from 1) of the videos with these ids. */
    private StandInServer.Reply feed(Map<String, String> p, java.util.stream.Stream<String> ids) {
        int page = Integer.parseInt(p.getOrDefault("p", "1"));
        return new StandInServer.Reply(0, "", ids.skip((long) (page - 1) * PAGE_SIZE).limit(PAGE_SIZE).map(id -> video(p, id)).toArray());
    }

    /** The video with the id, liked or not by the user. */
    private JSONObject video(Map<String, String> p, String id) {
        JSONObject video = new JSONObject();
        video.put("id", id);
        video.put("title", TITLES[Integer.parseInt(id) - 1]);
        video.put("thumb", server.url() + "/img/video-" + id + ".png");
        video.put("href", server.url() + "/video/" + id + ".mp4");
        video.put("is_like", likesOf(p).contains(id) ? 1 : 0);
        return video;
    }
}
