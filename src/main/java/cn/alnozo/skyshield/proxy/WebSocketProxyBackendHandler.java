package cn.alnozo.skyshield.proxy;

import io.netty.channel.Channel;
import io.netty.channel.ChannelHandlerContext;
import io.netty.channel.ChannelInboundHandlerAdapter;
import io.netty.channel.ChannelPipeline;
import io.netty.handler.codec.http.FullHttpRequest;
import io.netty.handler.codec.http.FullHttpResponse;
import io.netty.handler.codec.http.HttpClientCodec;
import io.netty.handler.codec.http.HttpHeaders;
import io.netty.handler.codec.http.HttpObjectAggregator;
import io.netty.handler.codec.http.HttpResponseStatus;
import io.netty.handler.codec.http.websocketx.WebSocket13FrameDecoder;
import io.netty.handler.codec.http.websocketx.WebSocket13FrameEncoder;
import io.netty.handler.codec.http.websocketx.WebSocketServerHandshakerFactory;

/**
 * The backend side of a relayed WebSocket. When the target accepts the upgrade, both sides switch
 * to WebSocket frames: the backend pipeline gets a frame codec, and the app gets its own 101 for
 * the request it sent. From then on the target's frames go to the app at once, and either side
 * closing closes the other.
 */
public class WebSocketProxyBackendHandler extends ChannelInboundHandlerAdapter {
    private final Channel inboundChannel;

    public WebSocketProxyBackendHandler(Channel inboundChannel) {
        this.inboundChannel = inboundChannel;
    }

    @Override
    public void channelRead(ChannelHandlerContext ctx, Object msg) {
        // Anything but a full HTTP response is a frame after the switch and goes to the app
        // untouched.
        if (!(msg instanceof FullHttpResponse)) {
            inboundChannel.writeAndFlush(msg);
            return;
        }
        FullHttpResponse response = (FullHttpResponse) msg;
        if (!response.status().equals(HttpResponseStatus.SWITCHING_PROTOCOLS)) {
            // The target refused the upgrade: its answer goes to the app as it is.
            inboundChannel.writeAndFlush(response);
            return;
        }
        // The target's 101 is dropped here; the app gets its own, made below.
        response.release();
        // The app gets its 101 first: frames that came with the target's 101 go on as soon as the
        // backend codec is removed below.
        FullHttpRequest request = inboundChannel.pipeline().get(ProxyServerHandler.class).pendingRequest;
        // The inbound pipeline must hold a ProxyServerHandler whose pendingRequest is the app's
        // upgrade request.
        String url = "ws://" + request.headers().get(HttpHeaders.Names.HOST) + request.uri();
        // Writes the app's 101 on the inbound channel, with frames there capped at 65536 bytes as
        // on the backend.
        new WebSocketServerHandshakerFactory(url, null, true, 65536).newHandshaker(request).handshake(inboundChannel, request);
        ChannelPipeline p = ctx.pipeline();
        String codec = p.context(HttpClientCodec.class).name();
        // A handshaker that sent the upgrade has already put its encoder in.
        if (p.get(WebSocket13FrameEncoder.class) == null) {
            // Frames to the target are masked, as a client's must be.
            p.addAfter(codec, "ws-encoder", new WebSocket13FrameEncoder(true));
        }
        // Each addAfter(codec) lands right after the codec, so the decoder sits before the
        // encoder; it takes unmasked frames of up to 65536 bytes.
        p.addAfter(codec, "ws-decoder", new WebSocket13FrameDecoder(false, true, 65536));
        // The HTTP handlers go only once the frame codec is in place to take what they pass on.
        p.remove(HttpObjectAggregator.class);
        p.remove(codec);
    }

    @Override
    public void channelInactive(ChannelHandlerContext ctx) {
        inboundChannel.close();
    }

    @Override
    public void exceptionCaught(ChannelHandlerContext ctx, Throwable cause) {
        // An error on the backend ends both connections.
        ctx.close();
        inboundChannel.close();
    }
}
