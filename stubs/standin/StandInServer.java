// Stand-in for the app's server: a small in-memory server on this machine. It speaks the app's
// protocol (signed requests, plain or with the "eh" header) and computes each answer from the
// request and its state.
package standin;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import io.netty.bootstrap.ServerBootstrap;
import io.netty.buffer.Unpooled;
import io.netty.channel.Channel;
import io.netty.channel.ChannelFutureListener;
import io.netty.channel.ChannelHandlerContext;
import io.netty.channel.ChannelInitializer;
import io.netty.channel.SimpleChannelInboundHandler;
import io.netty.channel.nio.NioEventLoopGroup;
import io.netty.channel.socket.SocketChannel;
import io.netty.channel.socket.nio.NioServerSocketChannel;
import io.netty.handler.codec.http.DefaultFullHttpResponse;
import io.netty.handler.codec.http.FullHttpRequest;
import io.netty.handler.codec.http.FullHttpResponse;
import io.netty.handler.codec.http.HttpHeaderNames;
import io.netty.handler.codec.http.HttpObjectAggregator;
import io.netty.handler.codec.http.HttpResponseStatus;
import io.netty.handler.codec.http.HttpServerCodec;
import io.netty.handler.codec.http.HttpUtil;
import io.netty.handler.codec.http.HttpVersion;
import io.netty.handler.codec.http.QueryStringDecoder;
import io.netty.handler.codec.http.websocketx.CloseWebSocketFrame;
import io.netty.handler.codec.http.websocketx.TextWebSocketFrame;
import io.netty.handler.codec.http.websocketx.WebSocketFrame;
import io.netty.handler.codec.http.websocketx.WebSocketServerHandshaker;
import io.netty.handler.codec.http.websocketx.WebSocketServerHandshakerFactory;
import io.netty.util.concurrent.DefaultThreadFactory;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.ByteBuffer;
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
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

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
        /** Told to the app at login: whether the user may withdraw yet. */
        public boolean withdrawable = true;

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
            JSONObject region = new JSONObject();
            region.put("region_curreny", "USD");
            region.put("region_curreny_char", "$");
            region.put("exchange_rate", "0.1");
            o.put("region_exchange_info", region);
            JSONObject withdrawInfo = new JSONObject();
            withdrawInfo.put("isWithdrawable", withdrawable);
            withdrawInfo.put("msg", withdrawable ? "" : "Finish your bets before withdrawing");
            withdrawInfo.put("jump", "phonelive://bets");
            o.put("withdraw_info", withdrawInfo);
            return o;
        }
    }

    private final Map<String, Service> services = new ConcurrentHashMap<>();
    /** The charge config, orders and balances. */
    public final Wallet wallet;
    /** The main screen's data. */
    public final HomePages home;
    /** The roulette rounds. */
    public final Roulette roulette;
    /** The lucky-draw tasks and prizes. */
    public final LuckyDraw luckyDraw;
    private final Map<String, User> usersByDevice = new ConcurrentHashMap<>();
    /** Devices whose login is refused with status 1008. */
    public final Set<String> rejectedDevices = ConcurrentHashMap.newKeySet();
    /** Each signed service call, in order: the service name; and each crash request's path. */
    public final List<String> calls = new CopyOnWriteArrayList<>();
    /** What Home.getForceUpdate answers. */
    public final JSONObject versionInfo = new JSONObject();
    /** The key the ".aes" images are encrypted with: the app's image key. */
    public static final String IMAGE_KEY = "YOUR_AES_KEY";
    /** Each image path served, in order. */
    public final List<String> imageDownloads = Collections.synchronizedList(new ArrayList<>());
    /** Install reports taken: each one's form. */
    public final List<Map<String, String>> installReports = Collections.synchronizedList(new ArrayList<>());
    /** Crash reports taken: each one's JSON text. */
    public final List<String> crashReports = Collections.synchronizedList(new ArrayList<>());
    /** While set, crash uploads are refused. */
    public volatile boolean refuseCrashReports;
    /** The names asked of the DNS-over-HTTPS resolver, with their type: "A name" or "AAAA name". */
    public final List<String> dnsQueries = Collections.synchronizedList(new ArrayList<>());
    /** Failure logs taken: each one's JSON text. */
    public final List<String> logs = Collections.synchronizedList(new ArrayList<>());
    /** Texts served under /config/<name>. */
    public final Map<String, String> configs = new ConcurrentHashMap<>();
    /** What the sockets sent: each Socket.IO event packet ("42[...]") received. */
    public final List<String> socketEvents = Collections.synchronizedList(new ArrayList<>());
    private final Set<Channel> sockets = ConcurrentHashMap.newKeySet();
    private NioEventLoopGroup group;
    private DatagramSocket timeSocket;
    private Channel serverChannel;
    private int nextUserId = 1001;

    public StandInServer() {
        services.put("setLoginInfo", this::login);
        services.put("reportOP", p -> new Reply(0, "ok"));
        services.put("Home.getForceUpdate", p -> new Reply(0, "", versionInfo));
        new LiveRooms(this);
        luckyDraw = new LuckyDraw(this);
        wallet = new Wallet(this);
        home = new HomePages(this);
        roulette = new Roulette(this);
    }

    public void register(String name, Service service) {
        services.put(name, service);
    }

    public StandInServer start(int port) throws IOException {
        group = new NioEventLoopGroup(2, new DefaultThreadFactory("stand-in", true));
        ServerBootstrap b = new ServerBootstrap().group(group).channel(NioServerSocketChannel.class)
                .childHandler(new ChannelInitializer<SocketChannel>() {
                    @Override
                    protected void initChannel(SocketChannel ch) {
                        ch.pipeline().addLast(new HttpServerCodec(), new HttpObjectAggregator(10 << 20), new Handler());
                    }
                });
        try {
            serverChannel = b.bind(new InetSocketAddress("127.0.0.1", port)).sync().channel();
        } catch (Exception e) {
            throw new IOException(e);
        }
        // The shield's key names this server as the "webapi" service; its one line is this server.
        configs.put("ccnew", "webapi=" + url());
        configs.put("adnew", url());
        return this;
    }

    /**
     * Answers SNTP on UDP 127.0.0.1:port with this machine's time plus offsetMs, until the server
     * stops.
     */
    public void startTimeServer(int port, long offsetMs) throws IOException {
        timeSocket = new DatagramSocket(port, InetAddress.getByName("127.0.0.1"));
        Thread t = new Thread(() -> {
            byte[] buf = new byte[48];
            while (!timeSocket.isClosed()) {
                try {
                    DatagramPacket packet = new DatagramPacket(buf, buf.length);
                    timeSocket.receive(packet);
                    long now = System.currentTimeMillis() + offsetMs;
                    long seconds = now / 1000 + 2208988800L;
                    long fraction = (now % 1000) * 0x100000000L / 1000;
                    // This reply fills only its first byte and the transmit timestamp, so its
                    // stratum and its originate and receive timestamps stay zero in this stub,
                    // unlike a standard SNTP server, which copies the request's transmit timestamp
                    // into the originate field and gives a nonzero stratum.
                    byte[] reply = new byte[48];
                    reply[0] = 0x1C; // version 3, server mode
                    ByteBuffer.wrap(reply, 40, 8).putInt((int) seconds).putInt((int) fraction);
                    timeSocket.send(new DatagramPacket(reply, 48, packet.getSocketAddress()));
                } catch (IOException e) {
                    return;
                }
            }
        }, "stand-in-time");
        t.setDaemon(true);
        t.start();
    }

    public void stop() {
        roulette.stop();
        if (timeSocket != null) timeSocket.close();
        if (group.isShuttingDown()) return;
        serverChannel.close().syncUninterruptibly();
        for (Channel c : sockets) c.close();
        group.shutdownGracefully(0, 0, TimeUnit.SECONDS);
    }

    public String url() {
        return "http://127.0.0.1:" + ((InetSocketAddress) serverChannel.localAddress()).getPort();
    }

    /** How many Socket.IO sockets are connected. */
    public int socketCount() {
        return sockets.size();
    }

    /** Sends a Socket.IO event to every connected socket. */
    public void push(String event, Object data) {
        String packet = "42" + JSON.toJSONString(Arrays.asList(event, data));
        for (Channel c : sockets) c.writeAndFlush(new TextWebSocketFrame(packet));
    }

    /**
     * HTTP requests get the API; an upgrade to a WebSocket under /socket.io/ speaks Engine.IO 3
     * (open, connect, ping and pong, event packets), any other WebSocket echoes what it gets.
     */
    private class Handler extends SimpleChannelInboundHandler<Object> {
        private boolean socketIo;

        @Override
        protected void channelRead0(ChannelHandlerContext ctx, Object msg) {
            if (msg instanceof FullHttpRequest) {
                FullHttpRequest req = (FullHttpRequest) msg;
                if ("websocket".equalsIgnoreCase(req.headers().get(HttpHeaderNames.UPGRADE))) {
                    WebSocketServerHandshaker hs = new WebSocketServerHandshakerFactory(
                            "ws://" + req.headers().get(HttpHeaderNames.HOST) + req.uri(), null, true).newHandshaker(req);
                    if (hs == null) {
                        WebSocketServerHandshakerFactory.sendUnsupportedVersionResponse(ctx.channel());
                        return;
                    }
                    socketIo = req.uri().startsWith("/socket.io/");
                    hs.handshake(ctx.channel(), req).addListener((ChannelFutureListener) f -> {
                        if (socketIo && f.isSuccess()) {
                            sockets.add(ctx.channel());
                            ctx.writeAndFlush(new TextWebSocketFrame("0{\"sid\":\"" + ctx.channel().id().asShortText()
                                    + "\",\"upgrades\":[],\"pingInterval\":25000,\"pingTimeout\":60000}"));
                            ctx.writeAndFlush(new TextWebSocketFrame("40"));
                        }
                    });
                    return;
                }
                handleHttp(ctx, req);
            } else if (msg instanceof CloseWebSocketFrame) {
                ctx.close();
            } else if (msg instanceof TextWebSocketFrame) {
                String text = ((TextWebSocketFrame) msg).text();
                if (!socketIo) {
                    ctx.writeAndFlush(new TextWebSocketFrame(text));
                } else if (text.equals("2")) {
                    ctx.writeAndFlush(new TextWebSocketFrame("3"));
                } else if (text.startsWith("42")) {
                    socketEvents.add(text);
                }
            } else if (msg instanceof WebSocketFrame) {
                ctx.writeAndFlush(((WebSocketFrame) msg).retain());
            }
        }

        @Override
        public void channelInactive(ChannelHandlerContext ctx) {
            sockets.remove(ctx.channel());
        }
    }

    public synchronized User userOf(String device) {
        return usersByDevice.computeIfAbsent(device, d -> new User(nextUserId++, d));
    }

    public synchronized User userById(String id) {
        for (User user : usersByDevice.values()) {
            if (String.valueOf(user.id).equals(id)) return user;
        }
        return null;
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

    private void handleHttp(ChannelHandlerContext ctx, FullHttpRequest req) {
        try {
            QueryStringDecoder uri = new QueryStringDecoder(req.uri());
            String path = uri.path();
            if (path.startsWith("/config/")) {
                String text = configs.get(path.substring("/config/".length()));
                send(ctx, req, text == null ? 404 : 200, text == null ? "404:" : text, false);
                return;
            }
            if (path.equals("/trace/op/")) {
                Map<String, String> form = formOf(req);
                installReports.add(form);
                String tid = form.getOrDefault("tid", "");
                JSONObject data = new JSONObject();
                data.put("tid", tid.isEmpty() ? "T" + installReports.size() + "-" + form.get("ak") : tid);
                JSONObject out = new JSONObject();
                out.put("ret", form.get("ak") == null || form.get("ak").isEmpty() ? 400 : 200);
                out.put("msg", "");
                out.put("data", data);
                send(ctx, req, 200, out.toJSONString(), false);
                return;
            }
            if (path.startsWith("/crash/")) {
                calls.add(path);
                boolean refused = path.endsWith("/upload") && refuseCrashReports;
                if (path.endsWith("/upload") && !refused) {
                    crashReports.add(req.content().toString(StandardCharsets.UTF_8));
                }
                send(ctx, req, refused ? 503 : 200, refused ? "refused" : "{\"code\":200}", false);
                return;
            }
            if (path.startsWith("/img/")) {
                imageDownloads.add(path);
                byte[] png = png(path.replace(".aes", ""));
                send(ctx, req, 200, path.endsWith(".aes") ? encrypt(png) : png, "image/png", false);
                return;
            }
            if (path.equals("/index.php")) {
                // The web pages the app links to, such as the charge and withdrawal records.
                String name = uri.parameters().getOrDefault("m", Collections.singletonList("index")).get(0);
                Map<String, String> args = parseQuery(uri.parameters());
                String rows = wallet.recordPage(name, args.get("uid"), args.get("token"));
                send(ctx, req, 200, "<html><head><title>" + name + "</title></head><body><h1>" + name + "</h1><pre>" + rows + "</pre></body></html>", false);
                return;
            }
            if (path.startsWith("/live/")) {
                // A live stream's first bytes: the FLV header.
                byte[] flv = {'F', 'L', 'V', 1, 5, 0, 0, 0, 9, 0, 0, 0, 0};
                send(ctx, req, 200, flv, "video/x-flv", false);
                return;
            }
            if (path.equals("/dns-query")) {
                byte[] query = Base64.getUrlDecoder().decode(uri.parameters().get("dns").get(0));
                send(ctx, req, 200, dnsAnswer(query), "application/dns-message", false);
                return;
            }
            if (path.equals("/logs")) {
                logs.add(req.content().toString(StandardCharsets.UTF_8));
                send(ctx, req, 200, "{}", false);
                return;
            }
            String eh = req.headers().get("eh");
            boolean ehMode = eh != null && path.equals("/");
            JSONObject header = ehMode ? JSON.parseObject(new String(Base64.getDecoder().decode(eh), StandardCharsets.UTF_8)) : null;
            String pagePath = ehMode ? "/" + new QueryStringDecoder(header.getString("path")).path().replaceFirst("^/", "") : path;
            if (pagePath.startsWith("/page/")) {
                String name = pagePath.substring("/page/".length());
                // A page's tag is its quoted name: a client that holds it is told it has not changed.
                if (("\"" + name + "\"").equals(req.headers().get("If-None-Match"))) {
                    send(ctx, req, 304, "", false);
                    return;
                }
                send(ctx, req, 200, "<html><head><title>" + name + "</title></head><body><h1>" + name + "</h1></body></html>", ehMode);
                return;
            }
            Map<String, String> query;
            Map<String, String> form;
            if (ehMode) {
                // The path is the request's real URL: its own query wins over the header's.
                String realPath = header.getString("path");
                query = toMap(header.getJSONObject("query"));
                query.putAll(parseQuery(new QueryStringDecoder(realPath).parameters()));
                form = toMap(header.getJSONObject("form"));
            } else {
                query = parseQuery(uri.parameters());
                form = formOf(req);
            }
            send(ctx, req, 200, answer(req.method().name(), query, form), ehMode);
        } catch (Exception e) {
            send(ctx, req, 500, e.toString(), false);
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

    private static Map<String, String> formOf(FullHttpRequest req) {
        return parseQuery(new QueryStringDecoder(req.content().toString(StandardCharsets.UTF_8), false).parameters());
    }

    private static Map<String, String> parseQuery(Map<String, List<String>> params) {
        Map<String, String> map = new LinkedHashMap<>();
        for (Map.Entry<String, List<String>> e : params.entrySet()) map.put(e.getKey(), e.getValue().get(0));
        return map;
    }

    /** Every name is on this machine: an A query gets 127.0.0.1, any other type no record. */
    private byte[] dnsAnswer(byte[] query) throws IOException {
        int end = 12;
        StringBuilder name = new StringBuilder();
        while (query[end] != 0) {
            int len = query[end];
            name.append(name.length() > 0 ? "." : "").append(new String(query, end + 1, len, StandardCharsets.US_ASCII));
            end += len + 1;
        }
        end += 5;
        boolean a = query[end - 3] == 1 && query[end - 4] == 0;
        dnsQueries.add((a ? "A " : "AAAA ") + name);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(query, 0, 2);
        out.write(new byte[] {(byte) 0x81, (byte) 0x80, 0, 1, 0, (byte) (a ? 1 : 0), 0, 0, 0, 0});
        out.write(query, 12, end - 12);
        if (a) {
            out.write(new byte[] {(byte) 0xC0, 12, 0, 1, 0, 1, 0, 0, 0, 60, 0, 4, 127, 0, 0, 1});
        }
        return out.toByteArray();
    }

    /** An 8x8 PNG of one colour, taken from the image's path. */
    public static byte[] png(String path) throws IOException {
        int rgb = colorOf(path);
        ByteArrayOutputStream raw = new ByteArrayOutputStream();
        for (int y = 0; y < 8; y++) {
            raw.write(0);
            for (int x = 0; x < 8; x++) raw.write(new byte[] {(byte) (rgb >> 16), (byte) (rgb >> 8), (byte) rgb});
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(new byte[] {(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
        chunk(out, "IHDR", ByteBuffer.allocate(13).putInt(8).putInt(8).put((byte) 8).put((byte) 2).put((byte) 0).put((byte) 0).put((byte) 0).array());
        ByteArrayOutputStream z = new ByteArrayOutputStream();
        try (DeflaterOutputStream d = new DeflaterOutputStream(z)) {
            d.write(raw.toByteArray());
        }
        chunk(out, "IDAT", z.toByteArray());
        chunk(out, "IEND", new byte[0]);
        return out.toByteArray();
    }

    /** The opaque colour of an image path. */
    public static int colorOf(String path) {
        return 0xFF000000 | (path.hashCode() & 0xFFFFFF);
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) throws IOException {
        CRC32 crc = new CRC32();
        crc.update(type.getBytes(StandardCharsets.US_ASCII));
        crc.update(data);
        out.write(ByteBuffer.allocate(4).putInt(data.length).array());
        out.write(type.getBytes(StandardCharsets.US_ASCII));
        out.write(data);
        out.write(ByteBuffer.allocate(4).putInt((int) crc.getValue()).array());
    }

    private static byte[] encrypt(byte[] plain) throws Exception {
        byte[] key = MessageDigest.getInstance("MD5").digest(IMAGE_KEY.getBytes(StandardCharsets.UTF_8));
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "AES"));
        return cipher.doFinal(plain);
    }

    private static void send(ChannelHandlerContext ctx, FullHttpRequest req, int status, String body, boolean encoded) {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        if (encoded) {
            bytes = Base64.getEncoder().encode(bytes);
        }
        send(ctx, req, status, bytes, encoded ? "text/plain" : "application/json; charset=utf-8", encoded);
    }

    private static void send(ChannelHandlerContext ctx, FullHttpRequest req, int status, byte[] bytes, String type, boolean encoded) {
        FullHttpResponse res = new DefaultFullHttpResponse(HttpVersion.HTTP_1_1, HttpResponseStatus.valueOf(status),
                Unpooled.wrappedBuffer(bytes));
        if (encoded) {
            res.headers().set("be", "1");
        }
        res.headers().set(HttpHeaderNames.CONTENT_TYPE, type);
        HttpUtil.setContentLength(res, bytes.length);
        boolean keepAlive = HttpUtil.isKeepAlive(req);
        HttpUtil.setKeepAlive(res, keepAlive);
        if (keepAlive) {
            ctx.writeAndFlush(res);
        } else {
            ctx.writeAndFlush(res).addListener(ChannelFutureListener.CLOSE);
        }
    }
}
