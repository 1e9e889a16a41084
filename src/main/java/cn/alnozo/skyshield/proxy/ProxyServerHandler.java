/*
 * Forwards each complete HTTP request from a local client to one fixed target host, choosing one
 * of three paths. Socket.IO or Engine.IO requests are rewritten into WebSocket upgrades, plain
 * WebSocket upgrades are handshaken again against the target, and all other requests are relayed
 * as HTTP with the response written back. Each path opens a backend Netty channel on the client
 * channel's event loop, resolves the host through DNS-over-HTTPS servers when any are configured,
 * and adds TLS for https targets. Per-connection fields (client context, backend channel, pending
 * request, start time) let retryRequest replay a failed connect with backoff, and Socket.IO
 * sessions also get a periodic heartbeat that is cancelled when the client closes.
 */
package cn.alnozo.skyshield.proxy;

import android.os.Build;
import android.util.Base64;

import cn.alnozo.skyshield.SkyShieldResultCallBack;
import cn.alnozo.skyshield.SkyShieldTool;

import io.netty.bootstrap.Bootstrap;
import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;
import io.netty.channel.Channel;
import io.netty.channel.ChannelFuture;
import io.netty.channel.ChannelFutureListener;
import io.netty.channel.ChannelHandlerContext;
import io.netty.channel.ChannelInboundHandlerAdapter;
import io.netty.channel.ChannelInitializer;
import io.netty.channel.ChannelOption;
import io.netty.channel.ChannelPipeline;
import io.netty.channel.socket.SocketChannel;
import io.netty.channel.socket.nio.NioSocketChannel;
import io.netty.handler.codec.http.DefaultFullHttpResponse;
import io.netty.handler.codec.http.DefaultHttpHeaders;
import io.netty.handler.codec.http.DefaultHttpResponse;
import io.netty.handler.codec.http.FullHttpRequest;
import io.netty.handler.codec.http.FullHttpResponse;
import io.netty.handler.codec.http.HttpClientCodec;
import io.netty.handler.codec.http.HttpContent;
import io.netty.handler.codec.http.HttpHeaders;
import io.netty.handler.codec.http.HttpMessage;
import io.netty.handler.codec.http.HttpObjectAggregator;
import io.netty.handler.codec.http.HttpResponse;
import io.netty.handler.codec.http.HttpResponseStatus;
import io.netty.handler.codec.http.HttpVersion;
import io.netty.handler.codec.http.websocketx.TextWebSocketFrame;
import io.netty.handler.codec.http.websocketx.WebSocketFrame;
import io.netty.handler.codec.http.websocketx.WebSocketClientHandshaker;
import io.netty.handler.codec.http.websocketx.WebSocketClientHandshakerFactory;
import io.netty.handler.codec.http.websocketx.WebSocketVersion;
import io.netty.handler.ssl.SslContext;
import io.netty.handler.ssl.SslContextBuilder;
import io.netty.util.CharsetUtil;
import io.netty.util.concurrent.ScheduledFuture;

import java.net.InetAddress;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.UnknownHostException;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.TimeUnit;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.dnsoverhttps.DnsOverHttps;

/**
 * One instance serves one client channel. Its fields are set per request and read later by connect
 * listeners and scheduled tasks. The backend bootstraps register on the client channel's event
 * loop, so those callbacks share the handler's thread.
 */
public class ProxyServerHandler extends ChannelInboundHandlerAdapter {

    /**
     * Set by channelRead for each request. retryRequest uses it both to replay the request and to
     * close the client.
     */
    public ChannelHandlerContext clientContext;
    /**
     * Holds the most recently opened backend channel; each new connect overwrites it.
     * channelInactive closes it, the heartbeat writes to it, and channelRead forwards WebSocket
     * frames into it.
     */
    public Channel backendChannel;
    /**
     * The request that retryRequest replays. While it is still null, retryRequest returns without
     * doing anything.
     */
    public FullHttpRequest pendingRequest;
    public WebSocketClientHandshaker handshaker;
    /**
     * Set only in channelRead, never on a retry, so all retries of one request share a single
     * timeout window.
     */
    public long requestStartTime;
    // 重试相关字段
    public int retryCount = 0;
    /**
     * A non-null value means a heartbeat is already scheduled, and startHeartbeat then refuses to
     * start a second one.
     */
    public ScheduledFuture heartbeatTask; // 心跳任务引用
    public final boolean heartbeatEnabled;
    public final int heartbeatIntervalMs;
    /**
     * URLs of DNS-over-HTTPS servers. When the list is empty, resolveHost passes host names
     * through unchanged.
     */
    public final ArrayList<String> dnsServers;
    public final String targetHost;

    public ProxyServerHandler(String targetHost, ArrayList<String> dnsServers) {
        if (targetHost == null || targetHost.trim().isEmpty()) {
            throw new IllegalArgumentException("targetHost cannot be null or empty");
        }
        this.targetHost = targetHost;
        this.heartbeatEnabled = true;
        this.heartbeatIntervalMs = 15000;
        if (dnsServers == null) {
            this.dnsServers = new ArrayList<>();
        } else {
            this.dnsServers = dnsServers;
        }
    }

    @Override
    public final void channelInactive(ChannelHandlerContext ctx) {
        // cancel(false) lets a heartbeat run already in progress finish. Clearing the field also
        // lets startHeartbeat schedule again.
        if (heartbeatTask != null) {
            heartbeatTask.cancel(false);
            heartbeatTask = null;
        }
        if (backendChannel != null) {
            closeChannel(backendChannel);
        }
    }

    @Override
    public final void channelRead(ChannelHandlerContext ctx, Object msg) {
        try {
            // Only aggregated FullHttpRequest messages start a proxy path. WebSocket frames are
            // forwarded only once a backend channel exists, and any other message is ignored.
            if (msg instanceof FullHttpRequest) {
                FullHttpRequest request = (FullHttpRequest) msg;
                this.pendingRequest = request;
                this.clientContext = ctx;
                this.requestStartTime = System.currentTimeMillis(); // 记录请求开始时间
                // The retry counter restarts with each new client request, so earlier failures do
                // not use up its three attempts.
                this.retryCount = 0; // 重置重试计数

                String uri = request.uri();

                // 检查是否是Socket.IO请求
                if (isSocketIo(uri)) {
                    handleSocketIoRequest(ctx, request);
                } else {
                    HttpHeaders headers = request.headers();
                    // Both headers must match whole values, ignoring case. For example,
                    // "Connection: keep-alive, Upgrade" does not match here and falls through to
                    // handleHttpRequest.
                    if ("Upgrade".equalsIgnoreCase(headers.get("Connection")) &&
                        "WebSocket".equalsIgnoreCase(headers.get("Upgrade"))) {
                        connectWebSocket(ctx, request);
                    } else {
                        handleHttpRequest(ctx, request);
                    }
                }
            } else if (msg instanceof WebSocketFrame && backendChannel != null) {
                // After the upgrade the app's frames go on to the backend.
                backendChannel.writeAndFlush(msg);
            }
        } catch (Exception e) {
            // 避免任何未处理的异常导致资源泄漏
            if (ctx != null) {
                // Any exception from the three paths, including an UnknownHostException they
                // rethrow unchecked, ends in a 500 reply, and the client connection is closed
                // after the write.
                sendErrorResponse(ctx, HttpResponseStatus.INTERNAL_SERVER_ERROR, "Internal server error");
            }
        }
    }

    @Override
    public final void exceptionCaught(ChannelHandlerContext ctx, Throwable cause) {
        // closeChannel flushes an empty buffer before closing. The resulting channelInactive then
        // cancels the heartbeat and closes the backend.
        try {
            // An error on the client's own connection ends it: its request was already handled.
            closeChannel(ctx.channel());
        } catch (Exception e) {
            // 在异常情况下也要确保清理资源
            if (ctx != null) {
                closeChannel(ctx.channel());
            }
        }
    }

    /**
     * Relays one request to targetHost and writes the backend's response straight to the client. A
     * failed connect goes to retryRequest, while parse and size errors are answered locally.
     */
    public final void handleHttpRequest(ChannelHandlerContext clientCtx, FullHttpRequest request) {
        if (targetHost == null || targetHost.trim().isEmpty()) {
            sendErrorResponse(clientCtx, HttpResponseStatus.BAD_REQUEST, "Invalid target host");
            return;
        }

        // 在开始处理请求前检查内容长度
        String contentLength = request.headers().get(HttpHeaders.Names.CONTENT_LENGTH);
        // A declared Content-Length above 52428800 (50 × 1024 × 1024) is rejected with 413 before
        // any connection is opened. An unparsable header is skipped, and the check on the actual
        // body below still applies.
        if (contentLength != null) {
            try {
                long declaredLength = Long.parseLong(contentLength);
                if (declaredLength > 52428800L) {
                    sendErrorResponse(clientCtx, HttpResponseStatus.REQUEST_ENTITY_TOO_LARGE,
                        "Request too large, max allowed size is 52428800 bytes");
                    return;
                }
            } catch (NumberFormatException e) {
                // 无效的内容长度头，继续处理
            }
        }

        // The buffered body is checked as well, because the header may be missing or may not match
        // the bytes actually received.
        long contentLengthValue = request.content().readableBytes();
        if (contentLengthValue > 52428800L) {
            sendErrorResponse(clientCtx, HttpResponseStatus.REQUEST_ENTITY_TOO_LARGE,
                "Request too large, max allowed size is 52428800 bytes");
            return;
        }

        // 供lambda表达式使用的请求头
        final HttpHeaders finalHeaders = request.headers();

        // Registering the backend on the client's event loop keeps the response handler, the
        // connect listener and this handler on one thread, so the shared fields are only ever
        // touched from that thread.
        Bootstrap b = new Bootstrap();
        b.group(clientCtx.channel().eventLoop())
                .channel(NioSocketChannel.class)
                .option(ChannelOption.SO_KEEPALIVE, true)
                .option(ChannelOption.CONNECT_TIMEOUT_MILLIS, 60000) // 连接超时60秒
                .option(ChannelOption.SO_SNDBUF, 1024 * 1024) // 发送缓冲区1MB
                .option(ChannelOption.SO_RCVBUF, 1024 * 1024) // 接收缓冲区1MB
                .option(ChannelOption.TCP_NODELAY, true) // 禁用Nagle算法以减少延迟
                .option(ChannelOption.AUTO_READ, true) // 确保自动读取开启
                .handler(new ChannelInitializer<SocketChannel>() {
                    @Override
                    protected void initChannel(SocketChannel ch) throws Exception {
                        // The TLS handler is added first, so the HTTP codec sits above the
                        // encryption layer.
                        addTls(ch);
                        ch.pipeline()
                                .addLast(new HttpClientCodec())
                                .addLast(new HttpObjectAggregator(52428800)) // 限制请求大小为 50MB
                                .addLast(new ChannelInboundHandlerAdapter() {
                                    @Override
                                    public void channelRead(ChannelHandlerContext ctx, Object msg) {
                                        try {
                                            if (msg instanceof HttpResponse) {
                                                // The aggregator hands over a FullHttpResponse, so
                                                // the response goes on whole, body included, and
                                                // is flushed at once.
                                                clientCtx.writeAndFlush(msg);
                                            } else if (msg instanceof HttpContent) {
                                                clientCtx.writeAndFlush(msg);
                                            }
                                        } catch (Exception ex) {
                                            closeChannel(ctx.channel());
                                            closeChannel(clientCtx.channel());
                                        }
                                    }

                                    @Override
                                    public void channelInactive(ChannelHandlerContext ctx) {
                                        // 确保两个通道都被关闭
                                        closeChannel(clientCtx.channel());
                                        closeChannel(ctx.channel());
                                    }

                                    @Override
                                    public void exceptionCaught(ChannelHandlerContext ctx, Throwable cause) {
                                        // 在发生异常时也要确保资源被清理
                                        closeChannel(ctx.channel());
                                        closeChannel(clientCtx.channel());
                                    }
                                });
                    }
                });

        try {
            // A target without a scheme, such as "example.com", parses with a null host and is
            // answered with 400.
            URI targetUri = new URI(targetHost);
            if (targetUri.getHost() == null) {
                sendErrorResponse(clientCtx, HttpResponseStatus.BAD_REQUEST, "Invalid target host URL");
                return;
            }

            String hostName = targetUri.getHost();
            int port = portOf(targetUri);

            // The address is either an IP literal resolved through DNS-over-HTTPS or the host name
            // itself, which Netty then resolves. Because backendChannel is assigned before the
            // connect finishes, channelInactive can close a connect that is still pending.
            ChannelFuture f = b.connect(resolveHost(hostName), port);
            backendChannel = f.channel();

            // 增加请求引用计数
            request.retain();

            // The retain above keeps the request alive until this listener runs, and each branch
            // releases it exactly once.
            f.addListener((ChannelFutureListener) future -> {
                if (future.isSuccess()) {
                    // The handshaker is built from the client's own headers and sends its upgrade
                    // on the backend before the copied request is written.
                    if (request.headers().contains("Upgrade", "websocket", true)) {
                        handshaker = WebSocketClientHandshakerFactory.newHandshaker(targetUri, WebSocketVersion.V13,
                                null, true, finalHeaders);
                        handshaker.handshake(backendChannel);
                    }

                    // Writing a copy lets the encoder consume its own buffer, while pendingRequest
                    // keeps its content for a later retry.
                    HttpMessage outRequest = request.copy();
                    // The copy is written, so the reference taken above is given back here.
                    request.release();

                    // 设置正确的Host头
                    String hostHeader = targetUri.getHost();
                    if (targetUri.getPort() != -1) {
                        hostHeader += ":" + targetUri.getPort();
                    }
                    outRequest.headers().set(HttpHeaders.Names.HOST, hostHeader);

                    backendChannel.writeAndFlush(outRequest);
                } else {
                    // 释放请求资源
                    request.release();
                    // 尝试重试请求
                    retryRequest();
                }
            });
        } catch (URISyntaxException e) {
            sendErrorResponse(clientCtx, HttpResponseStatus.BAD_REQUEST, "Invalid target URL");
        } catch (UnknownHostException e) {
            // Wrapped as unchecked so the method needs no throws clause; when called from
            // channelRead, the catch there turns it into a 500 reply.
            throw new RuntimeException(e);
        }
    }

    /**
     * Turns a Socket.IO or Engine.IO request into a WebSocket upgrade aimed at the target. The
     * request object is rewritten in place, so a retry replays the rewritten version.
     */
    public final void handleSocketIoRequest(ChannelHandlerContext clientCtx, FullHttpRequest request) {
        try {
            if (targetHost == null || targetHost.trim().isEmpty()) {
                sendErrorResponse(clientCtx, HttpResponseStatus.BAD_REQUEST, "Invalid target host");
                return;
            }

            URI targetUri = new URI(targetHost);
            String originalUri = request.uri();

            // 提取必要参数
            String eio = extractEio(originalUri);
            String transport = extractTransport(originalUri);

            // 简化处理 - 只检查并添加缺失参数
            String newUri = originalUri;
            // Only missing parameters are added, and existing values are kept as they are. For
            // example, "/socket.io/?sid=ab" becomes
            // "/socket.io/?sid=ab&EIO=3&transport=websocket", while "transport=polling" stays as
            // polling.
            if (eio == null) {
                newUri += (originalUri.contains("?") ? "&" : "?") + "EIO=3";
            }
            // The check looks at newUri rather than originalUri because the EIO step may have
            // added the "?" already. For example, "/socket.io/" becomes
            // "/socket.io/?EIO=3&transport=websocket".
            if (transport == null) {
                newUri += (newUri.contains("?") ? "&" : "?") + "transport=websocket";
            }

            // 更新URI
            request.setUri(newUri);

            // 复制原始请求头
            HttpHeaders preservedHeaders = copyHeaders(request.headers());

            // 清除所有现有头
            request.headers().clear();

            // 重新添加原始头
            request.headers().add(preservedHeaders);

            // 设置WebSocket升级头 - 这些是必须的
            request.headers().set(HttpHeaders.Names.CONNECTION, "Upgrade");
            // The headers were rebuilt through copyHeaders, which drops empty values and strips
            // control characters. Below API level 24 copyHeaders returns an empty set, so only the
            // headers set from here on remain.
            request.headers().set(HttpHeaders.Names.UPGRADE, "websocket");
            request.headers().set(HttpHeaders.Names.SEC_WEBSOCKET_VERSION, "13");

            // A key is made only when the client sent none: the app's own upgrade is answered
            // with its own key.
            if (!request.headers().contains(HttpHeaders.Names.SEC_WEBSOCKET_KEY)) {
                // Sixteen random bytes in Base64 without line breaks give the 24-character key
                // that a WebSocket handshake requires.
                byte[] nonce = new byte[16];
                new SecureRandom().nextBytes(nonce);
                String secWebSocketKey = Base64.encodeToString(nonce, Base64.NO_WRAP); // 使用 Base64.NO_WRAP 避免换行符
                request.headers().set(HttpHeaders.Names.SEC_WEBSOCKET_KEY, secWebSocketKey);
            }

            // 只在缺失的情况下添加Origin
            if (!request.headers().contains(HttpHeaders.Names.ORIGIN)) {
                // When the client sent no Origin, the target URL string itself is used.
                request.headers().set(HttpHeaders.Names.ORIGIN, targetHost);
            }

            // 设置正确的Host头
            request.headers().set(HttpHeaders.Names.HOST,
                targetUri.getHost() + (targetUri.getPort() != -1 ? ":" + targetUri.getPort() : ""));

            // 建立后端连接
            Bootstrap bootstrap = new Bootstrap();
            // The connect timeout is 30 seconds here, half the 60 seconds used for plain HTTP.
            // Backend traffic goes to WebSocketProxyBackendHandler, which is given the client
            // channel.
            bootstrap.group(clientCtx.channel().eventLoop())
                    .channel(NioSocketChannel.class)
                    .option(ChannelOption.SO_KEEPALIVE, true)
                    .option(ChannelOption.TCP_NODELAY, true)
                    .option(ChannelOption.CONNECT_TIMEOUT_MILLIS, 30000)
                    .handler(new ChannelInitializer<SocketChannel>() {
                        @Override
                        protected void initChannel(SocketChannel ch) throws Exception {
                            addTls(ch);
                            ch.pipeline()
                                    .addLast(new HttpClientCodec())
                                    .addLast(new HttpObjectAggregator(52428800))// 限制请求大小为 50MB
                                    .addLast(new WebSocketProxyBackendHandler(clientCtx.channel()));
                        }
                    });

            // 连接到目标服务器
            ChannelFuture f = bootstrap.connect(resolveHost(targetUri.getHost()), portOf(targetUri));

            // Assigned before the connect completes, so both the heartbeat and channelInactive
            // refer to this backend.
            backendChannel = f.channel();

            // 增加请求引用计数
            request.retain();

            // On success the rewritten request itself is written, and the earlier retain supplies
            // the reference the write consumes. On a retry, EIO and transport are already present,
            // so nothing is appended twice.
            f.addListener((ChannelFutureListener) future -> {
                if (future.isSuccess()) {
                    backendChannel.writeAndFlush(request);
                    // The heartbeat starts only once connected; because startHeartbeat skips when
                    // a task exists, retries do not stack heartbeats.
                    startHeartbeat(clientCtx);
                } else {
                    request.release(); // 释放请求
                    retryRequest();
                }
            });

        } catch (URISyntaxException e) {
            sendErrorResponse(clientCtx, HttpResponseStatus.BAD_REQUEST, "Invalid target host URI");
        } catch (UnknownHostException e) {
            throw new RuntimeException(e);
        } catch (Exception e) {
            // Any other failure while building the upgrade is answered with 500, and the client
            // connection is closed.
            sendErrorResponse(clientCtx, HttpResponseStatus.INTERNAL_SERVER_ERROR, "Error handling Socket.IO request");
        }
    }

    /**
     * Handles a plain WebSocket upgrade. It rebuilds the target URI from the request path, creates
     * a handshaker carrying the client's headers, and after the connect performs the handshake on
     * the backend. A failed connect closes the client without any retry.
     */
    public final void connectWebSocket(ChannelHandlerContext ctx, FullHttpRequest request) {
        if (ctx == null || request == null) {
            return;
        }
        try {
            // A target URI without a host means targetHost itself has no scheme or host.
            URI uri = toTargetUri(request.uri());
            if (uri.getHost() == null) {
                ctx.close();
                return;
            }
            final HttpHeaders headers = request.headers();
            handshaker = WebSocketClientHandshakerFactory.newHandshaker(uri, WebSocketVersion.V13, null, true, headers);

            Bootstrap b = new Bootstrap();
            b.group(ctx.channel().eventLoop())
                    .channel(NioSocketChannel.class)
                    .option(ChannelOption.SO_KEEPALIVE, true)
                    .handler(new ChannelInitializer<SocketChannel>() {
                        @Override
                        protected void initChannel(SocketChannel ch) throws Exception {
                            addTls(ch);
                            ChannelPipeline p = ch.pipeline();
                            p.addLast(new HttpClientCodec());
                            // The aggregator here only has to hold the handshake response, so it
                            // is capped at 64 KiB.
                            p.addLast(new HttpObjectAggregator(65536));
                            p.addLast(new WebSocketProxyBackendHandler(ctx.channel()));
                        }
                    });

            ChannelFuture f = b.connect(resolveHost(uri.getHost()), portOf(uri));
            backendChannel = f.channel();

            f.addListener((ChannelFutureListener) future -> {
                if (future.isSuccess()) {
                    handshaker.handshake(backendChannel);
                } else {
                    ctx.channel().close();
                }
            });
        } catch (URISyntaxException e) {
            ctx.close();
        } catch (UnknownHostException e) {
            throw new RuntimeException(e);
        }
    }

    private URI toTargetUri(String requestUri) throws URISyntaxException {
        URI target = new URI(targetHost);
        URI requested = new URI(requestUri);
        String path = requested.getRawPath();
        if (path == null || path.isEmpty()) {
            path = "/";
        }
        String query = requested.getRawQuery();
        return new URI(target.getScheme() + "://" + target.getRawAuthority() + path
                + (query != null ? "?" + query : ""));
    }

    /**
     * When servers are configured, this builds one DnsOverHttps resolver per URL, all sharing a
     * single OkHttp client, hands them to MultiDns, and returns the first address as an IP
     * literal. Otherwise the name is returned unchanged. A malformed server URL makes HttpUrl.get
     * throw IllegalArgumentException.
     */
    public final String resolveHost(String host) throws UnknownHostException {
        // if dnsServers isn't null and its length >= 1
        if (dnsServers != null && dnsServers.size() >= 1) {
            // A new OkHttp client and new resolvers are built on every call, so nothing is cached
            // between lookups.
            OkHttpClient dnsClient = new OkHttpClient.Builder().build();

            ArrayList<DnsOverHttps> dohServers = new ArrayList<>();
            for (int i = 0; i < dnsServers.size(); i++) {
                dohServers.add(new DnsOverHttps.Builder().client(dnsClient).url(HttpUrl.get(dnsServers.get(i))).build());
            }

            MultiDns multiDns = new MultiDns(dohServers);
            List<InetAddress> addresses = multiDns.lookup(host);
            InetAddress resolvedAddress = addresses.get(0);
            if (resolvedAddress != null && resolvedAddress.getHostAddress().length() > 1) {
                host = resolvedAddress.getHostAddress();
            }
        }

        return host;
    }

    /**
     * The value runs from just after "transport=" (10 characters) up to the next "&" or the end.
     * For example, "/socket.io/?EIO=4&transport=polling&t=x" gives "polling". Returns null when
     * the parameter is absent.
     */
    public static String extractTransport(String uri) {
        if (uri.contains("transport=")) {
            int start = uri.indexOf("transport=") + 10;
            int end = uri.indexOf("&", start);
            return uri.substring(start, (end == -1) ? uri.length() : end);
        }
        return null;
    }

    /**
     * Works like extractTransport with "EIO=" (4 characters). For example, "?EIO=4&x=1" gives "4".
     */
    public static String extractEio(String uri) {
        if (uri.contains("EIO=")) {
            int start = uri.indexOf("EIO=") + 4;
            int end = uri.indexOf("&", start);
            return uri.substring(start, (end == -1) ? uri.length() : end);
        }
        return null;
    }

    /**
     * Iterates with forEach, which is only called on API level 24 and above. On older levels the
     * result is an empty header set.
     */
    public final DefaultHttpHeaders copyHeaders(HttpHeaders headers) {
        DefaultHttpHeaders copy = new DefaultHttpHeaders();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            headers.forEach(entry -> copyHeader(copy, entry));
        }
        return copy;
    }

    public final void copyHeader(HttpHeaders copy, Map.Entry<String, String> entry) {
        String name = entry.getKey();
        String value = entry.getValue();
        if (value != null && !value.isEmpty()) {
            value = value.replace('\r', ' ')
                    .replace('\n', ' ')
                    .replaceAll("[\\p{Cntrl}&&[^\r\n\t]]", "")
                    .replaceAll("\\s+", " ")
                    .trim();

            // A value made only of whitespace or control characters is empty by now and is not
            // added.
            if (value != null && !value.isEmpty()) {
                copy.add(name, value);
            }
        }
    }

    /**
     * The body is UTF-8 plain text and Content-Length counts its bytes; for example, "Invalid
     * target host" is 19. The temporary buffer is released after its bytes are copied in, and the
     * CLOSE listener ends the connection once the reply is written.
     */
    public static void sendErrorResponse(ChannelHandlerContext ctx, HttpResponseStatus status, String message) {
        FullHttpResponse response = new DefaultFullHttpResponse(HttpVersion.HTTP_1_1, status);

        // 设置响应头
        response.headers().set(HttpHeaders.Names.CONTENT_TYPE, "text/plain; charset=UTF-8");

        // 设置响应内容
        ByteBuf content = Unpooled.copiedBuffer(message, CharsetUtil.UTF_8);
        response.content().writeBytes(content);

        // 设置内容长度
        response.headers().set(HttpHeaders.Names.CONTENT_LENGTH, response.content().readableBytes());

        // 释放内容缓冲区
        content.release();

        // 发送响应并关闭连接
        ctx.writeAndFlush(response).addListener(ChannelFutureListener.CLOSE);
    }

    // 刷新空缓冲区后关闭通道
    public static void closeChannel(Channel channel) {
        // The close is attached to a write, so it happens after writes already queued on the
        // channel. Null or inactive channels are ignored, and exceptions are swallowed so that
        // callers in catch blocks never throw again.
        try {
            if (channel != null && channel.isActive()) {
                ByteBuf emptyBuffer = channel.alloc().buffer(0);
                channel.writeAndFlush(emptyBuffer).addListener(ChannelFutureListener.CLOSE);
            }
        } catch (Exception e) {
        }
    }

    /**
     * For example, "/chat?transport=polling&sid=1" counts as Socket.IO even without a socket.io or
     * engine.io path.
     */
    private static boolean isSocketIo(String uri) {
        return uri.contains("/socket.io/") || uri.contains("/engine.io/") ||
            (uri.contains("transport=") && uri.contains("sid="));
    }

    // An https target is reached over TLS, on port 443 unless it names its own port.
    private static int portOf(URI uri) {
        return uri.getPort() != -1 ? uri.getPort() : "https".equalsIgnoreCase(uri.getScheme()) ? 443 : 80;
    }

    /** The client TLS context, made on the first https connection and shared by all. */
    private static SslContext tlsContext;

    /**
     * Parses targetHost again for every new channel, and only the https scheme gets TLS. The
     * shared context is built lazily under the class lock, so channels on different event loops
     * create it just once, and the target's host and port are passed to each new TLS handler.
     */
    private void addTls(SocketChannel ch) throws Exception {
        URI target = new URI(targetHost);
        if ("https".equalsIgnoreCase(target.getScheme())) {
            synchronized (ProxyServerHandler.class) {
                if (tlsContext == null) tlsContext = SslContextBuilder.forClient().build();
            }
            ch.pipeline().addLast(tlsContext.newHandler(ch.alloc(), target.getHost(), portOf(target)));
        }
    }

    // 重试请求
    public final void retryRequest() {
        // 检查是否可以重试
        if (pendingRequest == null || clientContext == null) {
            // Nothing can be replayed until channelRead has stored a request and a client context.
            return;
        }

        // 检查是否超过了哪个最大重试等待时间
        long currentTime = System.currentTimeMillis();
        // Elapsed time is counted from the first attempt, so the timeout limits all retries of one
        // request together.
        if (currentTime - requestStartTime > SkyShieldTool.timeoutBase) { // 请求已超过最大等待时间
            closeChannel(clientContext.channel());
            return;
        }

        // Allows at most three retries; the next failure closes the client instead.
        if (retryCount >= 3) { // 默认最大重试次数
            closeChannel(clientContext.channel());
            return;
        }

        // The count is raised before the check runs, so the backoff below already uses the new
        // value.
        retryCount++;

        // The replay is scheduled only when this check reports result code 0; any other result
        // closes the client.
        SkyShieldTool.getInstance().scheduleCheck(SkyShieldTool.getInstance().getCheckModel(), new SkyShieldResultCallBack() {
            @Override
            public void onResult(int resultCode, int httpResponseCode, String msg) {
                if (resultCode == 0 ) {
                    // 计算指数退避延迟 (按 2^n * 100ms 递增，最大5秒)
                    long delayMs = Math.min((1L << retryCount) * 100, 5000L);

                    // 安全地执行重试延迟
                    try {
                        // 检查线程池状态
                        if (!clientContext.executor().isShutdown() && !clientContext.executor().isTerminated()) {
                            // With retryCount at 1, 2 and 3, the delay is 200, 400 and 800 ms, so
                            // the 5000 ms cap is never reached within three retries. The replay
                            // runs on the client's executor, alongside the handler's other
                            // callbacks.
                            clientContext.executor().schedule(() -> {
                                // 重新处理请求
                                // A Socket.IO request is retried as one, with its handshake and heartbeat.
                                if (isSocketIo(pendingRequest.uri())) {
                                    handleSocketIoRequest(clientContext, pendingRequest);
                                } else {
                                    handleHttpRequest(clientContext, pendingRequest);
                                }
                            }, delayMs, TimeUnit.MILLISECONDS);
                        } else {
                            // A shut-down executor cannot run the replay, so the client connection
                            // is ended instead.
                            closeChannel(clientContext.channel());
                        }
                    } catch (RejectedExecutionException e) {
                        closeChannel(clientContext.channel());
                    } catch (Exception e) {
                        closeChannel(clientContext.channel());
                    }
                } else {
                    try {
                        closeChannel(clientContext.channel());
                    } catch (Exception e) {
                    }
                }
            }
        }, null);
    }

    /**
     * Every 15 seconds, starting 15 seconds after the connect, sends a text frame "2" to the
     * backend while it is active. An inactive backend skips the write, but the task keeps running
     * until channelInactive cancels it.
     */
    public final void startHeartbeat(ChannelHandlerContext ctx) {
        if (!heartbeatEnabled || heartbeatTask != null) {
            return;
        }
        heartbeatTask = ctx.executor().scheduleAtFixedRate(() -> {
            if (backendChannel != null && backendChannel.isActive()) {
                try {
                    backendChannel.writeAndFlush(new TextWebSocketFrame("2"));
                } catch (Exception e) {
                }
            }
        }, heartbeatIntervalMs, heartbeatIntervalMs, TimeUnit.MILLISECONDS);
    }
}
