// Stand-in for the app's server: a small in-memory server on this machine. It speaks the app's
// protocol (signed requests, plain or with the "eh" header) and computes each answer from the
// request and its state.
package standin;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;

public class StandInServer {
    /** The salt the app signs with. */
    public static final String SALT = "YOUR_SIGN_SALT";

    /** A service's answer: code, msg and the info elements. */
    public static class Reply {
        public final int code;
        public final String msg;
        public final List<Object> info;

        public Reply(int code, String msg, Object... info) {
            this.code = code;
            this.msg = msg;
            this.info = Arrays.asList(info);
        }
    }

    public interface Service {
        Reply call(Map<String, String> params);
    }

    /** The guest user of a device. */
    public static class User {
        public final int id;
        public final String token;
        public final String device;
        public long coin = 1000;

        User(int id, String device) {
            this.id = id;
            this.device = device;
            this.token = Long.toHexString(Double.doubleToLongBits(Math.random()));
        }

        public JSONObject toJson() {
            JSONObject o = new JSONObject();
            o.put("id", String.valueOf(id));
            o.put("token", token);
            o.put("user_nicename", "Guest" + id);
            o.put("coin", String.valueOf(coin));
            o.put("acd_device", device);
            return o;
        }
    }

    private final Map<String, Service> services = new ConcurrentHashMap<>();
    private final Map<String, User> usersByDevice = new ConcurrentHashMap<>();
    /** Devices whose login is refused with status 1008. */
    public final Set<String> rejectedDevices = ConcurrentHashMap.newKeySet();
    /** Each signed service call, in order: the service name. */
    public final List<String> calls = Collections.synchronizedList(new ArrayList<>());
    /** What Home.getForceUpdate answers. */
    public final JSONObject versionInfo = new JSONObject();
    /** Texts served under /config/<name>. */
    public final Map<String, String> configs = new ConcurrentHashMap<>();
    private HttpServer http;
    private int nextUserId = 1001;

    public StandInServer() {
        services.put("setLoginInfo", this::login);
        services.put("reportOP", p -> new Reply(0, "ok"));
        services.put("Home.getForceUpdate", p -> new Reply(0, "", versionInfo));
    }

    public void register(String name, Service service) {
        services.put(name, service);
    }

    public StandInServer start(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 50);
        http.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stand-in");
            t.setDaemon(true);
            return t;
        }));
        http.createContext("/", this::handle);
        http.start();
        // The shield's key names this server as the "webapi" service; its one line is this server.
        configs.put("ccnew", "webapi=" + url());
        configs.put("adnew", url());
        return this;
    }

    public void stop() {
        http.stop(0);
    }

    public String url() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    public synchronized User userOf(String device) {
        return usersByDevice.computeIfAbsent(device, d -> new User(nextUserId++, d));
    }

    private Reply login(Map<String, String> p) {
        String device = p.get("device");
        if (device == null || rejectedDevices.contains(device)) {
            return new Reply(1008, "This device is not allowed, please retry");
        }
        boolean isNew = !usersByDevice.containsKey(device);
        JSONObject user = userOf(device).toJson();
        user.put("isreg", isNew ? 1 : 0);
        return new Reply(0, "", user);
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            if (path.startsWith("/config/")) {
                String text = configs.get(path.substring("/config/".length()));
                send(ex, text == null ? 404 : 200, text == null ? "404:" : text, false);
                return;
            }
            String eh = ex.getRequestHeaders().getFirst("eh");
            boolean ehMode = eh != null && path.equals("/");
            Map<String, String> query;
            Map<String, String> form;
            if (ehMode) {
                JSONObject header = JSON.parseObject(new String(Base64.getDecoder().decode(eh), StandardCharsets.UTF_8));
                // The path is the request's real URL: its own query wins over the header's.
                String realPath = header.getString("path");
                query = toMap(header.getJSONObject("query"));
                query.putAll(parseQuery(realPath.contains("?") ? realPath.substring(realPath.indexOf('?') + 1) : ""));
                form = toMap(header.getJSONObject("form"));
            } else {
                query = parseQuery(ex.getRequestURI().getRawQuery());
                form = parseQuery(new String(readAll(ex.getRequestBody()), StandardCharsets.UTF_8));
            }
            send(ex, 200, answer(ex.getRequestMethod(), query, form), ehMode);
        } catch (Exception e) {
            send(ex, 500, e.toString(), false);
        }
    }

    private String answer(String method, Map<String, String> query, Map<String, String> form) {
        JSONObject out = new JSONObject();
        Map<String, String> signed = new HashMap<>();
        if ("GET".equals(method)) {
            signed.putAll(query);
        } else {
            signed.putAll(form);
            signed.put("service", query.get("service"));
            signed.put("l", query.get("l"));
        }
        String sign = signed.remove("_sign");
        if (sign == null || !sign.equals(sign(signed))) {
            out.put("ret", 406);
            out.put("msg", "sign error");
            return out.toJSONString();
        }
        String name = query.get("service");
        Service service = services.get(name);
        if (service == null) {
            out.put("ret", 400);
            out.put("msg", "no service " + name);
            return out.toJSONString();
        }
        calls.add(name);
        Map<String, String> params = new HashMap<>(query);
        params.putAll(form);
        Reply reply = service.call(params);
        JSONObject data = new JSONObject();
        data.put("code", reply.code);
        data.put("msg", reply.msg);
        data.put("info", reply.info);
        out.put("ret", 200);
        out.put("msg", "");
        out.put("data", data);
        return out.toJSONString();
    }

    /** The app's signature: MD5 of the salt, each non-empty "name+value" by sorted key, and a space. */
    static String sign(Map<String, String> params) {
        TreeMap<String, String> parts = new TreeMap<>();
        for (Map.Entry<String, String> e : params.entrySet()) {
            String name = e.getKey();
            String value = e.getValue();
            if (value == null || value.isEmpty()) continue;
            String key = name.contains("_") ? name.replace("_", "") : name.equals("supportPaySDK") ? "supportPaySDK1" : name;
            parts.put(key, name + value);
        }
        StringBuilder text = new StringBuilder(SALT);
        for (String part : parts.values()) text.append(part);
        text.append(" ");
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(text.toString().getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static Map<String, String> toMap(JSONObject o) {
        Map<String, String> map = new LinkedHashMap<>();
        if (o != null) {
            for (String k : o.keySet()) map.put(k, o.getString(k));
        }
        return map;
    }

    private static Map<String, String> parseQuery(String raw) throws IOException {
        Map<String, String> map = new LinkedHashMap<>();
        if (raw == null || raw.isEmpty()) return map;
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String k = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
            String v = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8");
            map.put(k, v);
        }
        return map;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }

    private static void send(HttpExchange ex, int status, String body, boolean encoded) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        if (encoded) {
            bytes = Base64.getEncoder().encode(bytes);
            ex.getResponseHeaders().add("be", "1");
        }
        ex.getResponseHeaders().add("Content-Type", encoded ? "text/plain" : "application/json; charset=utf-8");
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(bytes);
        }
    }
}
