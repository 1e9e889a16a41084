/*
 * Runs a local HTTP proxy bound to 127.0.0.1. Each accepted connection gets an HTTP codec, a 20
 * MiB aggregator and its own ProxyServerHandler built from targetAddress and servers. Every
 * instance shares one static boss group and one static worker group, so stop closes only this
 * server's channel and never shuts the groups down. start picks the port: the configured or random
 * one, probed first, then up to 50 random fallbacks, before binding. activeServerCount goes up in
 * start and down in stop.
 */
package cn.alnozo.skyshield.proxy;

import io.netty.bootstrap.ServerBootstrap;
import io.netty.channel.Channel;
import io.netty.channel.ChannelFuture;
import io.netty.channel.ChannelInitializer;
import io.netty.channel.ChannelOption;
import io.netty.channel.ChannelPipeline;
import io.netty.channel.nio.NioEventLoopGroup;
import io.netty.channel.socket.SocketChannel;
import io.netty.channel.socket.nio.NioServerSocketChannel;
import io.netty.handler.codec.http.HttpObjectAggregator;
import io.netty.handler.codec.http.HttpServerCodec;
import io.netty.util.concurrent.DefaultThreadFactory;

import java.util.ArrayList;
import java.util.Random;
import java.util.concurrent.atomic.AtomicInteger;

public class ProxyServer {
    public final String targetAddress;
    /**
     * Can be replaced inside start when the first choice cannot be opened, so read it through
     * getLocalUrl after start.
     */
    public int port;
    /**
     * Read in initChannel for every new connection, so a value assigned after start applies to
     * connections accepted later.
     */
    public ArrayList<String> servers;
    public Channel serverChannel;
    public NioEventLoopGroup bossLoopGroup;
    public NioEventLoopGroup workerLoopGroup;

    /**
     * The factories' true flag makes these daemon threads, so idle groups do not keep the JVM
     * alive.
     */
    public static final NioEventLoopGroup sharedBossGroup = new NioEventLoopGroup(1,
            new DefaultThreadFactory("proxy-boss", true));
    public static final NioEventLoopGroup sharedWorkerGroup = new NioEventLoopGroup(4,
            new DefaultThreadFactory("proxy-worker", true));

    public static final AtomicInteger activeServerCount = new AtomicInteger(0);

    public ProxyServer(String targetAddress, int port) {
        this.targetAddress = targetAddress;
        if(port>0)
        {
            this.port = port;
        }else{
            // Math.random() lies in [0,1); times 55535 and truncated gives 0..55534, so the port
            // falls in 10000..65534.
            this.port = (int) (Math.random() * (55535)) + 10000;
        }
    }

    public String getLocalUrl() {
        return "http://127.0.0.1:" + this.port;
    }

    public void start() throws Exception {
        // Counted before anything can fail; the catch below calls stop, which decrements it again.
        activeServerCount.incrementAndGet();

        this.bossLoopGroup = sharedBossGroup;
        this.workerLoopGroup = sharedWorkerGroup;

        try {
            ServerBootstrap b = new ServerBootstrap();

            // The write-buffer water mark marks a child channel unwritable once more than 16 MiB
            // is queued, and writable again when the queue drops below 8 MiB.
            b.group(bossLoopGroup, workerLoopGroup)
             .channel(NioServerSocketChannel.class)
             .option(ChannelOption.SO_BACKLOG, 1024)
             .option(ChannelOption.SO_RCVBUF, 32 * 1024)
             .option(ChannelOption.SO_SNDBUF, 32 * 1024)
             .childOption(ChannelOption.SO_KEEPALIVE, true)
             .childOption(ChannelOption.TCP_NODELAY, true)
             .childOption(ChannelOption.SO_RCVBUF, 32 * 1024)
             .childOption(ChannelOption.SO_SNDBUF, 32 * 1024)
             .childOption(ChannelOption.WRITE_BUFFER_WATER_MARK, 
                 new io.netty.channel.WriteBufferWaterMark(8 * 1024 * 1024, 16 * 1024 * 1024))
             .childHandler(new ChannelInitializer<SocketChannel>() {
                 @Override
                 public void initChannel(SocketChannel ch) {
                     ChannelPipeline p = ch.pipeline();
                     p.addLast(new HttpServerCodec());
                     // Combines each request and its body into one full message of at most 20 MiB
                     // (20971520 bytes) before ProxyServerHandler sees it.
                     p.addLast(new HttpObjectAggregator(20 * 1024 * 1024));
                     // A new handler per connection, so handler fields are not shared between
                     // clients.
                     p.addLast(new ProxyServerHandler(targetAddress, servers));
                 }
             });

            int actualPort = this.port;
            try {
                // Probes the port by opening a ServerSocket on it and closing it at once; the real
                // bind happens later at bind().
                new java.net.ServerSocket(actualPort).close();
                this.port = actualPort;
            } catch (Exception e) {
                Random random = new Random();
                boolean foundPort = false;
                for (int i = 0; i < 50; i++) {
                    // Same 10000..65534 range as the constructor.
                    int randomPort = random.nextInt(55535) + 10000;
                    try {
                        new java.net.ServerSocket(randomPort).close();
                        this.port = randomPort;
                        foundPort = true;
                        break;
                    } catch (Exception ex) {
                    }
                }
                if (!foundPort) {
                    // Thrown only after all 50 random probes failed; the outer catch then runs
                    // stop and rethrows.
                    throw new RuntimeException("无法找到可用的端口");
                }
            }

            if (this.port <= 0) {
                throw new Exception("Failed to find available port");
            }

            // sync() blocks until the bind finishes and rethrows a bind failure into the catch
            // below.
            ChannelFuture f = b.bind("127.0.0.1", this.port).sync();
            serverChannel = f.channel();

        } catch (Exception e) {
            // serverChannel may still be null here, in which case stop only adjusts the counter.
            stop();
            throw e;
        }
    }

    public void stop() {
        try {
            if (serverChannel != null) {
                // Waits until the listening socket is closed; accepted child channels are not
                // closed here.
                serverChannel.close().sync();
            }

            activeServerCount.decrementAndGet();
        } catch (Exception e) {
        } finally {
            // Cleared even when close throws, so this instance no longer holds the channel
            // afterwards.
            serverChannel = null;
        }
    }
}
