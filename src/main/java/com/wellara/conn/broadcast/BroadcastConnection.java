/*
 * A plain-protocol broadcast connection tied to one live id and one slot, both of which must be
 * stored with setSubscription before connect, since the slot selects the server address and the
 * shared dedupe window. Subscribing happens once the channel is active: startSubscribe sends it at
 * once or leaves a one-shot listener, and after a drop ReconnectListener sends a query for the
 * same live id on the next activation. Inbound packets are body-decoded, filtered against the
 * slot's MsgIdWindow and handed to BroadcastEventHub. Subscribe and unsubscribe each dispatch a
 * singleton marker event first.
 */
package com.wellara.conn.broadcast;

import android.support.annotation.GuardedBy;
import android.text.TextUtils;
import android.util.SparseArray;

import com.wellara.conn.Config;
import com.wellara.conn.core.AbstractConnection;
import com.wellara.conn.core.Protocol;
import com.wellara.conn.core.ConnectionListener;
import com.wellara.conn.core.address.ConnectionInfo;
import com.wellara.conn.core.codec.BodyDecoder;
import com.wellara.conn.core.constant.MessageCodes;
import com.wellara.conn.core.constant.ProtocolConsts;
import com.wellara.conn.core.constant.ResponseFlags;
import com.wellara.conn.core.dedupe.MsgIdWindow;
import com.wellara.conn.core.dedupe.UniqueInboundHandler;
import com.wellara.conn.core.dedupe.UniqueOutboundHandler;
import com.wellara.conn.core.handler.heartbeat.HeartbeatHandler;
import com.wellara.conn.core.handler.TimeoutMonitor;
import com.wellara.conn.core.e.subscribe.SubscribeHandler;
import com.wellara.conn.core.e.subscribe.SubscribeResultEvent;
import com.wellara.conn.core.uint.UInt16;
import com.wellara.conn.core.uint.UInt32;
import com.wellara.conn.core.util.Logger;

import io.netty.bootstrap.Bootstrap;
import io.netty.channel.ChannelOption;
import io.netty.channel.ChannelPipeline;

import org.json.JSONException;
import org.json.JSONObject;

public class BroadcastConnection extends AbstractConnection {
	/**
	 * The identity hash in hex lets log lines from different connection instances be told apart.
	 */
	private final String logTag = "BroadcastConnection@0x" + Integer.toHexString(System.identityHashCode(this));
	/**
	 * 每个 slot 共用一个消息去重窗口
	 */
	@GuardedBy("this")
	private static SparseArray<MsgIdWindow> connectionCache = new SparseArray<>();
	/**
	 * One handler instance is both a registered listener and the target of the subscribe,
	 * unsubscribe and query calls below.
	 */
	private final SubscribeHandler subscriber = new SubscribeHandler(this);
	/**
	 * Both fields are volatile because they are set by callers and read inside listener callbacks;
	 * slot -1 means unset, which connect rejects.
	 */
	private volatile String liveId;
	private volatile int slot = -1;

	public BroadcastConnection(UInt32 uid) {
		super(uid, ProtocolConsts.PLAIN);

		addListener(new HeartbeatHandler(this, Config.heartbeatInterval(), MessageCodes.BROADCAST_HEARTBEAT));
		addListener(subscriber);
		addListener(new ConnectionListener() {
			@Override
			public void onMessage(Protocol packet) {
				BroadcastEventHub.getInstance().dispatch(packet);
			}
		});
		addListener(new TimeoutMonitor(this));
		addListener(new ReconnectListener());

	}

	/**
	 * The window follows the current slot, but pipeline handlers keep the instance they got when
	 * they were added, so a later slot change does not affect an existing pipeline.
	 */
	public MsgIdWindow getMsgIdWindow() {
		return getCacheForSlot(slot);
	}

	public Protocol getSubscribePacket() {
		return subscriber.buildSubscribePacket(liveId);
	}

	public int getSlot() {
		return slot;
	}

	public String getLiveId() {
		return liveId;
	}

	/**
	 * Only stores the values; nothing is reconnected or resent until connect or startSubscribe
	 * runs.
	 */
	public void setSubscription(String liveId, int slot) {
		this.liveId = liveId;
		this.slot = slot;
	}

	/**
	 * 连接建立后订阅一次，然后移除自身
	 */
	private final ConnectionListener subscribeListener = new ConnectionListener() {
		@Override
		public void onChannelActive() {
			// Removing itself after the first activation keeps the subscribe to one send. If the
			// channel goes inactive first, the listener drops out and ReconnectListener's query
			// covers the next activation.
			Logger.logInfo(logTag, "1. channel active, start subscribe");
			subscriber.subscribe(liveId);
			removeListener(this);
		}

		@Override
		public void onChannelInactive() {
			removeListener(this);
		}
	};

	/**
	 * 断线重连后重新发送订阅
	 */
	class ReconnectListener implements ConnectionListener {
		/**
		 * Set on every inactive and cleared on every active, so the first activation sends nothing
		 * here (startSubscribe covers it) while each activation after a drop sends a query.
		 */
		private volatile boolean reconnected = false;

		@Override
		public synchronized void onChannelInactive() {
			reconnected = true;
		}

		@Override
		public synchronized void onChannelActive() {
			if (reconnected) {
				Logger.logInfo(logTag, "reconnect success, need send Subscribe");
				subscriber.query(liveId);
			}
			reconnected = false;
		}
	}

	@Override
	protected void onUserEvent(Object evt) {
		super.onUserEvent(evt);
		if (evt instanceof SubscribeResultEvent) {
			SubscribeResultEvent subRes = (SubscribeResultEvent) evt;
			// Only subscribe and query results count; an unsubscribe result or a failure is not
			// logged.
			boolean isSub = subRes.action == SubscribeHandler.ACTION_SUBSCRIBE
							|| subRes.action == SubscribeHandler.ACTION_QUERY;
			if (subRes.success && isSub) {
				Logger.logInfo(logTag, "2. subscribe success, prepared for business. Oh Ye!");
			}
		}
	}

	@Override
	public void connect(String reason) {
		// TextUtils.isEmpty treats null and empty alike, so connecting before setSubscription
		// fails here rather than choosing an address for slot -1.
		if (TextUtils.isEmpty(liveId) || slot < 0) {
			throw new IllegalStateException("还没有设置liveId 和 slot");
		}
		super.connect(reason);
	}

	/**
	 * 已连接时直接订阅，否则等连接建立后再订阅
	 */
	public void startSubscribe() {
		// The event is dispatched whether or not the channel is up.
		dispatchEvent(BroadcastSubscribeEvent.getInstance());
		if (isAlive()) {
			Logger.logInfo(logTag, "1. channel active, start subscribe");
			subscriber.subscribe(liveId);
		} else {
			addListener(subscribeListener);
		}
	}

	public void unsubscribe() {
		dispatchEvent(BroadcastUnsubscribeEvent.getInstance());
		// Removing the pending listener stops a deferred subscribe from firing after unsubscribe;
		// with no live channel nothing is sent.
		removeListener(subscribeListener);
		if (!isAlive()) {
			return;
		}
		subscriber.unsubscribe(liveId);
	}

	/**
	 * 发送携带 liveid 的请求
	 *
	 * @param callback 请求结果的回调
	 */
	public void sendWithLiveId(ResultCallback callback) {
		Protocol request = newPacket(MessageCodes.LIVE_REQUEST);
		JSONObject json = new JSONObject();
		// The key is a non-null literal and the value a string, so put has nothing to reject; the
		// checked exception is only rethrown unchecked.
		try {
			json.put("liveid", liveId);
		} catch (JSONException e) {
			throw new RuntimeException("impossible", e);
		}
		request.headerInJson = json.toString();
		send(request, callback);
	}

	@Override
	public ConnectionInfo createListenerDefault() {
		// The address depends on slot, which is why connect insists that slot is set.
		return Config.broadcastConnectionInfo(slot);
	}

	@Override
	protected void configureBootstrap(Bootstrap b) {
		super.configureBootstrap(b);
		// Netty connect timeout in milliseconds, taken from Config.
		b.option(ChannelOption.CONNECT_TIMEOUT_MILLIS, Config.broadcastConnectTimeout());
	}

	@Override
	protected void addTailHandlers(ChannelPipeline pipeline) {
		super.addTailHandlers(pipeline);

		// 解析jsonBody
		pipeline.addLast("inke-decode-body", new BodyDecoder(this));
		// Inbound handlers run in the order added, so bodies are decoded before the dedupe check
		// against the slot's window.
		pipeline.addLast("unique-msg", new UniqueInboundHandler(getMsgIdWindow()));
	}

	@Override
	protected void addExtraHandlers(ChannelPipeline pipeline) {
		super.addExtraHandlers(pipeline);
		// Outbound tracking uses the same window object as the inbound filter for this slot.
		pipeline.addLast("reliable-support", new UniqueOutboundHandler(getMsgIdWindow()));
	}

	@Override
	public Protocol newPacket(UInt16 action) {
		Protocol packet = super.newPacket(action);
		// Every packet built through newPacket carries the DEFAULT mark.
		packet.mark = ResponseFlags.DEFAULT;
		return packet;
	}

	/**
	 * Lazily creates one window per slot, sized 2000. The static lock makes concurrent first calls
	 * for a slot share one instance. Nothing here removes entries, so a new connection on the same
	 * slot reuses the window the previous one filled.
	 */
	public synchronized static MsgIdWindow getCacheForSlot(int slot) {
		MsgIdWindow c = connectionCache.get(slot);
		if (null == c) {
			c = new MsgIdWindow(2000);
			connectionCache.put(slot, c);
		}
		return c;
	}
}
