// Stand-in for the shield tunnel engine (dun.dunsdk), a native library that cannot be had here.
// The key it is given is the "ccnew" text: one "service=http://host:port" line per service. Each
// service gets a local port on 127.0.0.1 whose connections are relayed, byte for byte, to its target.
package dun.dunsdk;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URI;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONObject;

public class Dunsdk {
    private static final Map<String, URI> targets = new LinkedHashMap<>();
    private static final Map<String, ServerSocket> listeners = new LinkedHashMap<>();
    private static LoggerWriter logger;
    private static String storageDir;
    private static String infoJSON;

    public static synchronized void setStorageDir(String path) {
        storageDir = path;
    }

    /** "" when the key names at least one service with a usable target, else the error. */
    public static synchronized String setKey(String key) {
        targets.clear();
        if (key == null) return "empty key";
        for (String line : key.split("\n")) {
            int eq = line.indexOf('=');
            if (eq < 1) continue;
            try {
                URI uri = new URI(line.substring(eq + 1).trim());
                if (uri.getHost() != null) targets.put(line.substring(0, eq).trim(), uri);
            } catch (Exception ignored) {
            }
        }
        return targets.isEmpty() ? "no service in key" : "";
    }

    public static String platform() {
        return "android/" + System.getProperty("os.arch");
    }

    public static String version() {
        return "stand-in";
    }

    public static void setLoggerWriter(LoggerWriter writer) {
        logger = writer;
    }

    public static synchronized void setInfoJSON(String json) {
        infoJSON = json;
        log("info " + json);
    }

    public static void asyncStart(StartCallback cb) {
        new Thread(() -> {
            String error = "";
            synchronized (Dunsdk.class) {
                try {
                    for (Map.Entry<String, URI> e : targets.entrySet()) {
                        ServerSocket server = new ServerSocket(0, 50, InetAddress.getByName("127.0.0.1"));
                        listeners.put(e.getKey(), server);
                        accept(server, e.getValue());
                        log(e.getKey() + " on " + server.getLocalPort());
                    }
                } catch (Exception e) {
                    error = e.toString();
                }
            }
            cb.onDone(error);
        }, "dun-start").start();
    }

    /** A JSON object of service to local port. */
    public static synchronized String getPorts() {
        JSONObject ports = new JSONObject();
        try {
            for (Map.Entry<String, ServerSocket> e : listeners.entrySet()) {
                ports.put(e.getKey(), String.valueOf(e.getValue().getLocalPort()));
            }
        } catch (Exception ignored) {
        }
        return ports.toString();
    }

    public static synchronized void stop() {
        for (ServerSocket server : listeners.values()) {
            try {
                server.close();
            } catch (Exception ignored) {
            }
        }
        listeners.clear();
    }

    private static void accept(ServerSocket server, URI target) {
        Thread t = new Thread(() -> {
            while (!server.isClosed()) {
                Socket client = null;
                try {
                    client = server.accept();
                    int port = target.getPort() > 0 ? target.getPort() : 80;
                    Socket upstream = new Socket(target.getHost(), port);
                    pipe(client, upstream);
                    pipe(upstream, client);
                } catch (Exception e) {
                    if (!server.isClosed()) log("relay " + e);
                    try {
                        if (client != null) client.close();
                    } catch (Exception ignored) {
                    }
                }
            }
        }, "dun-accept");
        t.setDaemon(true);
        t.start();
    }

    private static void pipe(Socket from, Socket to) {
        Thread t = new Thread(() -> {
            try (InputStream in = from.getInputStream(); OutputStream out = to.getOutputStream()) {
                byte[] buf = new byte[8192];
                for (int n; (n = in.read(buf)) > 0; ) {
                    out.write(buf, 0, n);
                    out.flush();
                }
            } catch (Exception ignored) {
            } finally {
                try {
                    from.close();
                    to.close();
                } catch (Exception ignored) {
                }
            }
        }, "dun-pipe");
        t.setDaemon(true);
        t.start();
    }

    private static void log(String msg) {
        LoggerWriter w = logger;
        if (w != null) w.write(msg);
    }
}
