/*
 * Manages one client TCP connection on Netty. connect builds a Bootstrap on a shared event loop
 * and hands it to a pluggable ConnectStrategy. initPipeline adds timeouts, the frame codec and a
 * state handler that turns channel callbacks into ConnectionListener calls. send and sendJson
 * write Protocol packets on the stored ChannelHandlerContext. The context, gid, connection info
 * and shutdown flag are shared between caller threads and the event loop, mostly under this
 * object's lock. Failed connects and reconnect close the channel and defer to the RetryStrategy,
 * while shutdown is terminal: it cancels the connector, closes the channel, fires onClosed and
 * drops every listener.
 */
package com.wellara.conn.core;

import android.support.annotation.CallSuper;
import android.support.annotation.GuardedBy;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.wellara.conn.Config;
import com.wellara.conn.core.codec.FrameDecoder;
import com.wellara.conn.core.codec.FrameEncoder;
import com.wellara.conn.core.connect.ConnectStrategy;
import com.wellara.conn.core.connect.SimpleConnectStrategy;
import com.wellara.conn.core.constant.ConnTypes;
import com.wellara.conn.core.constant.ResponseFlags;
import com.wellara.conn.core.constant.SystemCodes;
import com.wellara.conn.core.address.ConnectionInfo;
import com.wellara.conn.core.retry.BackoffRetryStrategy;
import com.wellara.conn.core.retry.RetryStrategy;
import com.wellara.conn.core.uint.UInt16;
import com.wellara.conn.core.uint.UInt32;
import com.wellara.conn.core.util.Logger;
import com.wellara.conn.core.util.Utils;

import io.netty.bootstrap.Bootstrap;
import io.netty.channel.Channel;
import io.netty.channel.ChannelHandlerContext;
import io.netty.channel.ChannelInboundHandlerAdapter;
import io.netty.channel.ChannelInitializer;
import io.netty.channel.ChannelOption;
import io.netty.channel.ChannelPipeline;
import io.netty.channel.EventLoopGroup;
import io.netty.channel.SimpleChannelInboundHandler;
import io.netty.channel.nio.NioEventLoopGroup;
import io.netty.channel.socket.SocketChannel;
import io.netty.channel.socket.nio.NioSocketChannel;
import io.netty.handler.timeout.ReadTimeoutHandler;
import io.netty.handler.timeout.WriteTimeoutHandler;
import io.netty.util.concurrent.Future;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class AbstractConnection {
    private static final String TAG = "InkeConnection";
    /**
     * One event-loop thread is static and shared by every instance, so pipeline callbacks of all
     * connections, and the listener calls they trigger, run one after another on that thread; a
     * slow listener delays every connection.
     */
    private static final EventLoopGroup workerGroup = new NioEventLoopGroup(1);
    private final UInt32 uid;
    private final UInt16 version;
    @GuardedBy("this")
    private volatile RetryStrategy retryScheduler;
    @GuardedBy("this")
    private volatile ConnectionInfo connectionInfo;
    @GuardedBy("this")
    private ChannelHandlerContext channelContext;
    @GuardedBy("this")
    private volatile ConnectStrategy connector = new SimpleConnectStrategy();
    @GuardedBy("this")
    private volatile String gid = "";
    @GuardedBy("this")
    private boolean shutdown = false;
    /**
     * Copy-on-write so each notification iterates a snapshot while listeners are added or removed
     * from other threads, including from inside a callback.
     */
    private final List<ConnectionListener> listeners = new CopyOnWriteArrayList<>();

    public AbstractConnection(@NonNull UInt32 uid, @NonNull UInt16 version) {
        this.uid = uid;
        this.version = version;
        // A default strategy is attached during construction, so reconnect always has one;
        // setRetryPolicy can replace it later.
        setRetryPolicy(createRetryPolicy());
    }

    @NonNull
    private BackoffRetryStrategy createRetryPolicy() {
        return new BackoffRetryStrategy(400, 1.5f, 2000);
    }

    public void setConnector(ConnectStrategy connector) {
        this.connector = connector;
    }

    /**
     * Attaching links the strategy to this connection; reconnect delegates to its retry().
     */
    public void setRetryPolicy(@NonNull RetryStrategy scheduler) {
        this.retryScheduler = scheduler;
        scheduler.attach(this);
    }

    public void setGid(String gid) {
        this.gid = gid;
    }

    public String getGid() {
        return gid;
    }

    public synchronized boolean isShutdown() {
        return shutdown;
    }

    /**
     * Terminal stop: once the flag is set, connect fails its state check and reconnect and most
     * event callbacks return early. The channel is closed outside the lock, and notifyClosed must
     * come last because it checks that the flag is already set.
     */
    public void shutdown() {
        synchronized (this) {
            this.shutdown = true;
            connector.cancel();
        }
        closeChannel();
        notifyClosed();
    }

    /**
     * Two steps: disconnect, waiting at most 30 ms for it, then close without waiting; both
     * results are only logged. The context is cleared either way, so isAlive and send report not
     * alive even while the close is still pending.
     */
    private void closeChannel() {
        ChannelHandlerContext ctx = getChannelContext();
        if (ctx != null) {
            ctx.disconnect().addListener(future -> logDisconnect(future))
                    .awaitUninterruptibly(30L, TimeUnit.MILLISECONDS);
            ctx.close().addListener(future -> logClose(future));
        }
        synchronized (this) {
            this.channelContext = null;
        }
    }

    private static void logDisconnect(Future<? super Void> future) throws Exception {
        Logger.logInfo(TAG, "disconnect finished, " + future);
    }

    private static void logClose(Future<? super Void> future) throws Exception {
        Logger.logInfo(TAG, "close finished, " + future);
    }

    /**
     * Ignored after shutdown; otherwise the current channel is dropped first so the context is
     * null, then the retry strategy takes over. onConnectFailed also ends here.
     */
    public final void reconnect(String reason) {
        Logger.logDebug(TAG, "reconnect, reason: " + reason);
        if (isShutdown()) {
            return;
        }

        closeChannel();
        this.retryScheduler.retry();
    }

    public boolean isConnecting() {
        return connector.isConnecting();
    }

    /**
     * Fails Utils.checkState after shutdown. Returns early if a channel is active or the connector
     * reports an attempt in progress, so repeated calls do not open parallel sockets.
     */
    public void connect(String reason) {
        Utils.checkState(!isShutdown(), "has shutdown, should not connect");
        Logger.logDebug(TAG, "connect, reason: " + reason);
        if (isAlive() || isConnecting()) {
            Logger.logWarn(TAG, getClass().getSimpleName() + " channel Active or isConnecting, no need to build new connection");
            return;
        }
        Bootstrap b = new Bootstrap();
        b.group(workerGroup);
        // Runs before the channel type and handler are set, so an override can add options, but
        // any handler it sets is replaced by the initializer below.
        configureBootstrap(b);

        b.channel(NioSocketChannel.class);
        b.handler(new ChannelInitializer() {
            @Override
            protected void initChannel(Channel ch) throws Exception {
                initSocketChannel((SocketChannel) ch);
            }

            protected void initSocketChannel(SocketChannel ch) {
                ChannelPipeline pipeline = ch.pipeline();
                initPipeline(pipeline);
            }

        });
        this.connector.connect(b, this);
    }

    /**
     * Overrides must call super to keep keep-alive, TCP_NODELAY and the 5000 ms connect timeout.
     */
    @CallSuper
    protected void configureBootstrap(Bootstrap b) {
        b.option(ChannelOption.SO_KEEPALIVE, true);
        b.option(ChannelOption.TCP_NODELAY, true);
        b.option(ChannelOption.CONNECT_TIMEOUT_MILLIS, 5 * 1000);

    }

    /**
     * Order matters: outbound writes pass through the encoder and then the 5 s write timeout at
     * the head, while inbound data passes the decoder and any tail handlers before the state
     * handler, which casts every message to Protocol, so tail handlers must pass Protocol objects
     * on. Extra handlers sit between encoder and decoder.
     */
    @CallSuper
    protected final void initPipeline(ChannelPipeline pipeline) {
        pipeline.addLast("inke-write-timeout", new WriteTimeoutHandler(5, TimeUnit.SECONDS));
        pipeline.addLast("inke-Encoder", new FrameEncoder());
        addExtraHandlers(pipeline);

        //decoder
        pipeline.addLast("inke-Decoder", new FrameDecoder());
        addTailHandlers(pipeline);

        pipeline.addLast("inke-watch-conn-state", createConnectionStateHandler());
        // Added last, after the state handler, which forwards each message it reads; the limit
        // comes from Config.
        pipeline.addLast("inke-read-timeout", new ReadTimeoutHandler(Config.getReadTimeoutSeconds(), TimeUnit.SECONDS));
    }

    public void addListener(ConnectionListener listener) {
        this.listeners.add(listener);
    }

    public void removeListener(ConnectionListener listener) {
        this.listeners.remove(listener);
    }

    /**
     * Requires the shutdown flag, as the check enforces. Listeners are cleared after onClosed, so
     * no later notification reaches them.
     */
    @CallSuper
    protected void notifyClosed() {
        synchronized (this) {
            Utils.checkState(this.shutdown);
        }
        Utils.forEach(listeners, ConnectionListener::onClosed);
        listeners.clear();
    }

    /**
     * Has no shutdown check; after notifyClosed has emptied the list it reaches nobody.
     */
    @CallSuper
    public void notifyDestroyed() {
        Utils.forEach(listeners, ConnectionListener::onDestroyed);
    }

    /**
     * Stores the info before notifying, so getConnectionInfo already returns it inside
     * onConnected. Neither this nor onReady checks shutdown or catches listener exceptions.
     */
    @CallSuper
    public void setConnectionInfo(ConnectionInfo connectionInfo, long startTime) {
        this.connectionInfo = connectionInfo;
        Utils.forEach(listeners, listener -> invokeConnected(connectionInfo, startTime, listener));
    }

    private static void invokeConnected(ConnectionInfo connectionInfo, long startTime,
                                        ConnectionListener listener) {
        listener.onConnected(connectionInfo, startTime);
    }

    private static void invokeReady(ConnectionInfo connectionInfo, long startTime,
                                    ConnectionListener listener) {
        listener.onReady(connectionInfo, startTime);
    }

    @CallSuper
    public void onReady(ConnectionInfo connectionInfo, long startTime) {
        Utils.forEach(listeners, listener -> invokeReady(connectionInfo, startTime, listener));
    }

    private static void invokeConnectFailed(Throwable error, long startTime, ConnectionListener listener) {
        listener.onConnectFailed(error, startTime);
    }

    /**
     * Listeners hear of the failure first, then reconnect closes any channel and calls the retry
     * strategy; after shutdown only the report happens.
     */
    @CallSuper
    public void onConnectFailed(Throwable cause, long startTime) {
        Utils.forEach(listeners, listener -> invokeConnectFailed(cause, startTime, listener));
        reconnect("connect failed");
    }

    /**
     * Storing the context is what makes isAlive and send usable. After shutdown it is not stored,
     * so a late connect cannot revive the connection.
     */
    @CallSuper
    protected void onChannelActive(ChannelHandlerContext ctx) {
        if (isShutdown()) {
            return;
        }
        synchronized (this) {
            this.channelContext = ctx;
        }
        Utils.forEach(listeners, listener -> notifyChannelActive(listener));
    }

    private void notifyChannelActive(ConnectionListener listener) {
        runSafely(listener::onChannelActive);
    }

    /**
     * Clearing gid makes toBusJson stop adding gid and clientId until setGid is called again.
     */
    @CallSuper
    protected void onChannelInactive() {
        if (isShutdown()) {
            return;
        }
        synchronized (this) {
            setGid("");
        }
        Utils.forEach(listeners, listener -> notifyChannelInactive(listener));
    }

    private void notifyChannelInactive(ConnectionListener listener) {
        runSafely(listener::onChannelInactive);
    }

    /**
     * Listener exceptions here are not caught, unlike channel, event and message notifications.
     */
    @CallSuper
    protected void onError(Throwable cause) {
        if (isShutdown()) {
            return;
        }
        Utils.forEach(listeners, listener -> invokeError(cause, listener));
    }

    private static void invokeError(Throwable cause, ConnectionListener listener) {
        listener.onError(cause);
    }

    /**
     * Lets code outside the pipeline push an event to listeners, with the same shutdown check as
     * pipeline user events.
     */
    public void dispatchEvent(Object evt) {
        onUserEvent(evt);
    }

    @CallSuper
    protected void onUserEvent(Object evt) {
        if (isShutdown()) {
            return;
        }
        Utils.forEach(listeners, listener -> notifyEvent(evt, listener));
    }

    private static void invokeEvent(ConnectionListener listener, Object evt) {
        listener.onEvent(evt);
    }

    private void notifyEvent(Object evt, ConnectionListener listener) {
        runSafely(() -> invokeEvent(listener, evt));
    }

    @CallSuper
    protected void onMessage(Protocol protocol) {
        if (isShutdown()) {
            return;
        }
        Utils.forEach(listeners, listener -> notifyMessage(protocol, listener));
    }

    private static void invokeMessage(ConnectionListener listener, Protocol protocol) {
        listener.onMessage(protocol);
    }

    private void notifyMessage(Protocol protocol, ConnectionListener listener) {
        runSafely(() -> invokeMessage(listener, protocol));
    }

    /**
     * Each listener call is wrapped on its own, so one throwing listener is logged and reported
     * through onError while the remaining listeners are still notified; an exception thrown from
     * an onError listener is not caught here.
     */
    private void runSafely(Runnable r) {
        try {
            r.run();
        } catch (Exception e) {
            Logger.logError(TAG, "exception caught", e);
            onError(e);
        }
    }

    /**
     * Bridges Netty callbacks to the on* methods; each override calls super first, which passes
     * the event on to later handlers, then notifies. The cast in channelRead0 fails for any
     * message that is not a Protocol.
     */
    private ChannelInboundHandlerAdapter createConnectionStateHandler() {
        return new SimpleChannelInboundHandler() {
            @Override
            protected void channelRead0(ChannelHandlerContext ctx, Object msg) throws Exception {
                handleRead(ctx, (Protocol) msg);
            }

            @Override
            public void channelActive(ChannelHandlerContext ctx) throws Exception {
                super.channelActive(ctx);
                onChannelActive(ctx);
            }

            @Override
            public void channelInactive(ChannelHandlerContext ctx) throws Exception {
                super.channelInactive(ctx);
                onChannelInactive();
            }

            @Override
            public void userEventTriggered(ChannelHandlerContext ctx, Object evt) throws Exception {
                super.userEventTriggered(ctx, evt);
                onUserEvent(evt);
            }

            @Override
            public void exceptionCaught(ChannelHandlerContext ctx, Throwable cause) throws Exception {
                super.exceptionCaught(ctx, cause);
                onError(cause);
            }

            // Listeners run before the message is forwarded to the handlers after this one.
            protected void handleRead(ChannelHandlerContext ctx, Protocol msg) {
                onMessage(msg);
                ctx.fireChannelRead(msg);
            }
        };
    }

    protected void addExtraHandlers(ChannelPipeline pipeline) {
    }

    protected void addTailHandlers(ChannelPipeline pipeline) {
    }

    public abstract ConnectionInfo createListenerDefault();

    /**
     * Depends on the context stored by onChannelActive and cleared by closeChannel.
     */
    public boolean isAlive() {
        return Utils.isChannelActive(getChannelContext());
    }

    @Nullable
    public synchronized ChannelHandlerContext getChannelContext() {
        return channelContext;
    }

    @NonNull
    public UInt32 getUid() {
        return uid;
    }

    @Nullable
    public ConnectionInfo getConnectionInfo() {
        return connectionInfo;
    }

    /**
     * Header fields come from this connection's fixed uid and version, the current Config session
     * and a fresh Utils.nextSequence value; body is empty and bodyLength stays 0, which still
     * passes validate, so callers fill text or body afterward.
     */
    public Protocol newPacket(UInt16 cmd) {
        Protocol p = new Protocol();
        p.mark = ResponseFlags.REQUEST;
        p.basic = ConnTypes.DEFAULT;
        p.version = this.version;
        p.cmd = cmd;
        p.session = Config.getSession();
        p.seq = Utils.nextSequence();
        p.uid = this.uid;
        p.rescode = SystemCodes.DEFAULT;
        p.body = Protocol.EMPTY_BYTES;
        return p;
    }

    /**
     * toBusJson may add gid and clientId to the caller's own object; the result goes into text,
     * and the body bytes stay empty.
     */
    public void sendJson(UInt16 cmd, @NonNull JSONObject busBuf, @NonNull ResultCallback callback) {
        String busJson = toBusJson(busBuf);
        Protocol protocol = newPacket(cmd);
        protocol.text = busJson;
        send(protocol, callback);
    }

    /**
     * Failures go to the callback, not thrown: CODE_NOT_ALIVE with no active channel,
     * CODE_WRITE_FAILED when the write throws at once or its future fails later. The context is
     * read once, so a concurrent closeChannel cannot null it between the check and the write;
     * success is reported only after the write future completes.
     */
    public void send(@NonNull Protocol p, @NonNull ResultCallback callback) {
        ChannelHandlerContext ctx = getChannelContext();
        if (ctx == null || !Utils.isChannelActive(ctx)) {
            callback.onFailure(ResultCallback.CODE_NOT_ALIVE,
                    new InkeConnException("connect is not alive"));
            return;
        }
        try {
            ctx.writeAndFlush(p)
                    .addListener(future -> onWriteComplete(callback, future));
        } catch (Exception e) {
            callback.onFailure(ResultCallback.CODE_WRITE_FAILED, e);
        }
    }

    private static void onWriteComplete(@NonNull ResultCallback callback, Future<? super Void> future) throws Exception {
        if (future.isSuccess()) {
            callback.onSuccess();
        } else {
            callback.onFailure(ResultCallback.CODE_WRITE_FAILED, future.cause());
        }
    }

    /**
     * Produces {"uid": ..., "bus_buf": {...}}. With a gid set, the given object itself gains gid
     * and clientId, so reusing it carries them along. A null busBuf leaves bus_buf out, since
     * org.json put with null removes the key; JSONException is rethrown unchecked.
     */
    public String toBusJson(JSONObject busBuf) {
        try {
            //有gid的时候，要把gid和clientId带上
            if (busBuf != null && !TextUtils.isEmpty(gid)) {
                busBuf.put("gid", gid);
                busBuf.put("clientId", Utils.getToken(this.uid.value));
            }

            JSONObject busJson = new JSONObject();
            busJson.put("uid", uid.value);
            busJson.put("bus_buf", busBuf);
            return busJson.toString();
        } catch (JSONException e) {
            throw new RuntimeException("impossible", e);
        }
    }

    /**
     * Same wrapper for an array payload, but gid and clientId are never added.
     */
    public String toBusJsonArray(JSONArray busBuf) {
        try {
            JSONObject busJson = new JSONObject();
            busJson.put("uid", uid.value);
            busJson.put("bus_buf", busBuf);
            return busJson.toString();
        } catch (JSONException e) {
            throw new RuntimeException("impossible", e);
        }
    }

    /**
     * Both codes are negative: -1 when no active channel exists, -2 when the write fails.
     */
    public interface ResultCallback {
        int CODE_NOT_ALIVE = -1;
        int CODE_WRITE_FAILED = -2;

        void onSuccess();

        void onFailure(int code, @Nullable Throwable cause);
    }
}
