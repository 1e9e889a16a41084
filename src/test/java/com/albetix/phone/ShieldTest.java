package com.albetix.phone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import com.albetix.phone.activity.LauncherActivity;

import java.io.IOException;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import okhttp3.Dns;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;
import okhttp3.dnsoverhttps.DnsOverHttps;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import cn.alnozo.skyshield.CheckModel;
import cn.alnozo.skyshield.CheckModelResultCallBack;
import cn.alnozo.skyshield.SkyShield;
import cn.alnozo.skyshield.SkyShieldTool;
import cn.alnozo.skyshield.proxy.MultiDns;
import cn.alnozo.skyshield.proxy.HttpProxyBackendHandler;
import cn.alnozo.skyshield.proxy.ProxyServer;
import cn.alnozo.skyshield.proxy.ProxyServerHandler;
import io.netty.channel.embedded.EmbeddedChannel;
import io.netty.handler.codec.http.DefaultFullHttpRequest;
import io.netty.handler.codec.http.DefaultFullHttpResponse;
import io.netty.handler.codec.http.HttpMethod;
import io.netty.handler.codec.http.HttpResponseStatus;
import io.netty.handler.codec.http.HttpVersion;

@RunWith(RobolectricTestRunner.class)
public class ShieldTest {
    @Rule
    public ServerRule rule = new ServerRule();

    /**
     * Clears webApiReady so the launcher sets the tunnel up again. It waits for the launcher to
     * finish and returns the API host the app was left with.
     */
    private String launchThroughShield() {
        // As in a new process, the shield starts its tunnel again.
        SkyShieldTool.getInstance().webApiReady = false;
        LauncherActivity launcher = Robolectric.buildActivity(LauncherActivity.class).setup().get();
        ServerRule.waitUntil(launcher::isFinishing);
        return AppConfig.getHost();
    }

    @Test
    public void launcherLogsInThroughTheShieldsLocalProxy() {
        rule.server.calls.clear();
        String host = launchThroughShield();
        // The host is a loopback proxy rather than the server itself, yet the login call still
        // reached the server.
        assertTrue(host.startsWith("http://127.0.0.1:"));
        assertNotEquals(rule.server.url(), host);
        assertTrue(rule.server.calls.contains("setLoginInfo"));
    }

    /**
     * Serves the given newline-separated lines as the "adnew" config and clears the cached copy,
     * so the check fetches them again. It returns the callback's code and URL; "0" is the code the
     * tests treat as a line that answered.
     */
    private String[] checkLines(String lines) {
        rule.server.configs.put("adnew", lines);
        SkyShieldTool.putPref("adnew" + AppConfig.SHIELD_APP_ID, "");
        AtomicReference<String[]> result = new AtomicReference<>();
        SkyShield.getInstance().getSkyShieldHost((code, type, url) -> result.set(new String[] {String.valueOf(code), url}),
                new CheckModel(false, new CheckModelResultCallBack()), (level, log) -> { });
        ServerRule.waitUntil(() -> result.get() != null);
        return result.get();
    }

    @Test
    public void lineCheckKeepsTheLineThatAnswersAndFailsWhenNoneDoes() throws Exception {
        // The first line points at port 1, where nothing answers, so only the second line answers.
        // The returned URL is a local proxy whose /config/ccnew reaches the server.
        String[] found = checkLines("http://127.0.0.1:1\n" + rule.server.url());
        assertEquals("0", found[0]);
        okhttp3.Response response = new OkHttpClient().newCall(new Request.Builder()
                .url(found[1] + "/config/ccnew").build()).execute();
        assertEquals("webapi=" + rule.server.url(), response.body().string());
        // Only the answering line gets a proxy server.
        assertEquals(1, SkyShieldTool.getInstance().proxyServers.size());

        // A reload checks the cached lines again on its own.
        AtomicReference<String> reloaded = new AtomicReference<>();
        SkyShield.getInstance().SkyShield_reload(new CheckModel(false, new CheckModelResultCallBack()),
                (code, type, url) -> reloaded.set(code + " " + url), (level, log) -> { });
        ServerRule.waitUntil(() -> reloaded.get() != null);
        assertTrue(reloaded.get().startsWith("0 http://127.0.0.1:"));
        // The cached hosts keep both lines in their first order, including the dead one.
        assertEquals("http://127.0.0.1:1\n" + rule.server.url(), SkyShield.getInstance().getCachedHosts());

        String[] none = checkLines("http://127.0.0.1:1");
        // With only the dead line, the code is not "0".
        assertNotEquals("0", none[0]);
        // A failed check leaves the next one free to run.
        assertEquals("0", checkLines(rule.server.url())[0]);
    }

    @Test
    public void restartRebuildsTheCheckedLineAndStopEndsIt() throws Exception {
        assertEquals("0", checkLines(rule.server.url())[0]);
        // A restart rebuilds the checked line's proxy on the port the shield reserves for
        // "webapi".
        SkyShield.getInstance().SkyShield_restart();
        ProxyServer line = SkyShieldTool.getInstance().proxyServers.get(rule.server.url());
        assertEquals((int) SkyShieldTool.getInstance().getPortNum("webapi"), line.port);
        OkHttpClient client = new OkHttpClient();
        Request ccnew = new Request.Builder().url(line.getLocalUrl() + "/config/ccnew").build();
        assertEquals("webapi=" + rule.server.url(), client.newCall(ccnew).execute().body().string());

        // A stop right after a restart is ignored; ten seconds later it stops every proxy.
        SkyShield.getInstance().SkyShield_stop();
        // The stop right after the restart leaves the proxy in place.
        assertEquals(1, SkyShieldTool.getInstance().proxyServers.size());
        // Advances the main looper's clock by ten seconds, so the next stop is not ignored.
        ShadowLooper.idleMainLooper(10, TimeUnit.SECONDS);
        SkyShield.getInstance().SkyShield_stop();
        assertTrue(SkyShieldTool.getInstance().proxyServers.isEmpty());
        // With the proxy gone, nothing listens on its port and the request fails.
        assertThrows(IOException.class, () -> new OkHttpClient().newCall(ccnew).execute());
    }

    @Test
    public void multiDnsResolvesNamesThroughDohWithItsCacheAndLoopbackDirectly() throws Exception {
        ArrayList<Dns> doh = new ArrayList<>();
        // A DNS over HTTPS resolver pointed at the server's /dns-query.
        doh.add(new DnsOverHttps.Builder().client(new OkHttpClient()).url(HttpUrl.get(rule.server.url() + "/dns-query")).build());
        MultiDns dns = new MultiDns(doh);
        assertEquals("127.0.0.1", dns.lookup("api.albetix.test").get(0).getHostAddress());
        assertTrue(rule.server.dnsQueries.contains("A api.albetix.test"));
        // The repeat lookup comes from MultiDns's cache, and the loopback address and localhost
        // resolve without a query, so the count is unchanged.
        int asked = rule.server.dnsQueries.size();
        dns.lookup("api.albetix.test");
        dns.lookup("127.0.0.1");
        dns.lookup("localhost");
        assertEquals(asked, rule.server.dnsQueries.size());
    }

    @Test
    public void failedLineFallsBackToWebApiAndTheKeepAliveChecksLinesAgain() {
        // Launching first leaves the shield's own proxy running.
        launchThroughShield();
        SkyShieldTool.putPref("adnew" + AppConfig.SHIELD_APP_ID, rule.server.url());
        AtomicReference<String> result = new AtomicReference<>();
        // Checks only the dead line. The code is still "0" with a loopback URL, and no proxy
        // exists for the server's URL.
        SkyShieldTool.getInstance().checkProxyLines(new CheckModel(false, new CheckModelResultCallBack()),
                (code, type, url) -> result.set(code + " " + url), Collections.singletonList("http://127.0.0.1:1"), (level, log) -> { }, false);
        ServerRule.waitUntil(() -> result.get() != null);
        assertTrue(result.get().startsWith("0 http://127.0.0.1:"));
        assertFalse(SkyShieldTool.getInstance().proxyServers.containsKey(rule.server.url()));
        // Five minutes later the keep-alive finds only the shield's own proxy and checks the lines.
        ShadowLooper.idleMainLooper(5, TimeUnit.MINUTES);
        // After five minutes the keep-alive checks the lines again. It adds a proxy for the server
        // and clears checking.
        ServerRule.waitUntil(() -> SkyShieldTool.getInstance().proxyServers.containsKey(rule.server.url())
                && !SkyShieldTool.getInstance().checking);
    }

    @Test
    public void networkTimeOffsetComesFromTheTimeServers() throws Exception {
        String server = System.getProperty("skycore.ntp.servers");
        // Takes the port after the last colon of the configured time-server property and starts a
        // time server offset by 3,600,000 ms, one hour.
        rule.server.startTimeServer(Integer.parseInt(server.substring(server.lastIndexOf(':') + 1)), 3_600_000);
        // The offset is asked for once, when the shield is first set up: set it up anew, as a
        // new process does.
        Field manager = SkyShield.class.getDeclaredField("manager");
        // Nulls the static manager so initApplication builds it again and asks for the offset.
        manager.setAccessible(true);
        manager.set(null, null);
        SkyShield.initApplication(RuntimeEnvironment.getApplication(), AppConfig.SHIELD_APP_ID);
        // The offset must come within 2 s of one hour.
        ServerRule.waitUntil(() -> Math.abs(SkyShield.getInstance().getTimeSynchronization() - 3_600_000) < 2000);
    }

    private static WebSocket open(String url, BlockingQueue<String> received) {
        // Puts each text message, or a failure description, on the queue so tests can poll with a
        // timeout.
        return new OkHttpClient().newWebSocket(new Request.Builder().url(url).build(), new WebSocketListener() {
            @Override
            public void onMessage(WebSocket webSocket, String text) {
                received.add(text);
            }

            @Override
            public void onFailure(WebSocket webSocket, Throwable t, okhttp3.Response response) {
                received.add("failure " + t);
            }
        });
    }

    @Test
    public void proxyRelaysWebSocketAndSocketIo() throws Exception {
        // Same host as the login proxy, but over the WebSocket scheme.
        String host = launchThroughShield().replace("http://", "ws://");
        BlockingQueue<String> echo = new LinkedBlockingQueue<>();
        WebSocket ws = open(host + "/chat", echo);
        ws.send("hello");
        assertEquals("hello", echo.poll(10, TimeUnit.SECONDS));
        ws.close(1000, null);

        BlockingQueue<String> io = new LinkedBlockingQueue<>();
        WebSocket socket = open(host + "/socket.io/", io);
        // An Engine.IO open packet starting "0{\"sid\"" arrives first, then "40" for the Socket.IO
        // connect.
        assertTrue(io.poll(10, TimeUnit.SECONDS).startsWith("0{\"sid\""));
        assertEquals("40", io.poll(10, TimeUnit.SECONDS));
        // A "42" event frame sent through the proxy is logged by the server. A server push comes
        // back through the proxy in the same form.
        socket.send("42[\"join\",{\"room\":1}]");
        ServerRule.waitUntil(() -> rule.server.socketEvents.contains("42[\"join\",{\"room\":1}]"));
        rule.server.push("notice", "hi");
        assertEquals("42[\"notice\",\"hi\"]", io.poll(10, TimeUnit.SECONDS));
        socket.close(1000, null);
    }

    @Test
    public void backendErrorGoesToTheRetryAndAClientErrorClosesTheClient() {
        ProxyServerHandler handler = new ProxyServerHandler("http://127.0.0.1:18080", null);
        EmbeddedChannel client = new EmbeddedChannel(handler);
        // Gives the client handler a request in flight, as a real relay would have when the
        // backend answers.
        handler.pendingRequest = new DefaultFullHttpRequest(HttpVersion.HTTP_1_1, HttpMethod.GET, "/api");
        EmbeddedChannel backend = new EmbeddedChannel(new HttpProxyBackendHandler(client));
        backend.writeInbound(new DefaultFullHttpResponse(HttpVersion.HTTP_1_1, HttpResponseStatus.BAD_GATEWAY));
        // A 502 from the backend is not written to the client.
        assertNull(client.readOutbound());

        // An error on the client side closes the client channel.
        client.pipeline().fireExceptionCaught(new IOException("Connection reset"));
        assertFalse(client.isOpen());
    }
}
