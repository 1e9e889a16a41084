/*
 * Relays upstream HTTP responses back to the client channel one message at a time, asking for the
 * next upstream read only after the previous write to the client has succeeded. A response with
 * status 418 or any 5xx is held back when the client pipeline has a ProxyServerHandler; that
 * handler's retryRequest is called instead. Loss of the upstream connection or an error on it is
 * handed to ProxyServerHandler.closeChannel.
 */
package cn.alnozo.skyshield.proxy;

import io.netty.channel.Channel;
import io.netty.channel.ChannelFutureListener;
import io.netty.channel.ChannelHandlerContext;
import io.netty.channel.ChannelInboundHandlerAdapter;
import io.netty.handler.codec.http.HttpResponse;

/**
 * HTTP代理后端处理器
 */
public class HttpProxyBackendHandler extends ChannelInboundHandlerAdapter {
    /**
     * Client-facing channel: responses are written to it, and its pipeline is searched for the
     * ProxyServerHandler that performs retries.
     */
    public final Channel inboundChannel;

    public HttpProxyBackendHandler(Channel inboundChannel) {
        this.inboundChannel = inboundChannel;
    }

    @Override
    public void channelActive(ChannelHandlerContext ctx) {
        // Requests only the first upstream read; each later read is requested from the write
        // listener in channelRead.
        ctx.read();
    }

    @Override
    public void channelInactive(ChannelHandlerContext ctx) {
        ProxyServerHandler.closeChannel(inboundChannel);
    }

    @Override
    public void channelRead(final ChannelHandlerContext ctx, Object msg) {
        // 如果是HttpResponse，检查状态码
        if (msg instanceof HttpResponse) {
            HttpResponse response = (HttpResponse) msg;
            // For example 503 or 418 take the retry path, while 404 or 302 are forwarded
            // unchanged.
            int statusCode = response.status().code();
            // The request is retried through the ProxyServerHandler in the client channel's
            // pipeline.
            ProxyServerHandler serverHandler = inboundChannel.pipeline().get(ProxyServerHandler.class);
            
            // 如果状态码为418或5XX，触发重试机制
            if (statusCode == 418 || statusCode >= 500) {
                // The retry path needs the client's ProxyServerHandler; if it cannot be found, the
                // error response falls through and is forwarded like any other.
                if (serverHandler != null) {
                    // The error response is returned without being written, so the client sees
                    // only the retried request's result.
                    serverHandler.retryRequest();
                    // 不转发错误响应，等待重试
                    return;
                }
            }
        }
        
        inboundChannel.writeAndFlush(msg).addListener((ChannelFutureListener) future -> {
            if (future.isSuccess()) {
                // Pacing upstream reads to successful client writes keeps at most one response in
                // flight toward the client.
                ctx.channel().read();
            } else {
                // Here future.channel() is the client channel, so a failed write closes the client
                // side.
                future.channel().close();
            }
        });
    }

    @Override
    public void exceptionCaught(ChannelHandlerContext ctx, Throwable cause) {
        // Passes the upstream channel itself, not inboundChannel, to closeChannel.
        ProxyServerHandler.closeChannel(ctx.channel());
    }
}
