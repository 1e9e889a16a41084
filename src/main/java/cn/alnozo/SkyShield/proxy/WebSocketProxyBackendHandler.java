package cn.alnozo.skyshield.proxy;

import io.netty.channel.Channel;
import io.netty.channel.ChannelHandlerContext;
import io.netty.channel.ChannelInboundHandlerAdapter;

/**
 * The backend side of a relayed WebSocket: what the target sends goes to the app's channel at
 * once, and either side closing closes the other.
 */
public class WebSocketProxyBackendHandler extends ChannelInboundHandlerAdapter {
    private final Channel inboundChannel;

    public WebSocketProxyBackendHandler(Channel inboundChannel) {
        this.inboundChannel = inboundChannel;
    }

    @Override
    public void channelRead(ChannelHandlerContext ctx, Object msg) {
        inboundChannel.writeAndFlush(msg);
    }

    @Override
    public void channelInactive(ChannelHandlerContext ctx) {
        inboundChannel.close();
    }

    @Override
    public void exceptionCaught(ChannelHandlerContext ctx, Throwable cause) {
        ctx.close();
        inboundChannel.close();
    }
}
