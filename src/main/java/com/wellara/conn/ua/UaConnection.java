/*
 * Base for the user connection: createConnection chooses the encrypted subclass, which handshakes
 * before login, or the plain one, which logs in directly. The constructor registers heartbeat,
 * validation, push-topic, forwarding and timeout listeners, and forwards inbound packets to
 * UaMsgCenter filtered by matchesGid. Each instance owns its own dedupe window, unlike broadcast
 * connections, which share one per slot.
 */
package com.wellara.conn.ua;

import android.support.annotation.GuardedBy;
import android.text.TextUtils;

import com.wellara.conn.Config;
import com.wellara.conn.core.AbstractConnection;
import com.wellara.conn.core.ConnectionListener;
import com.wellara.conn.core.Protocol;
import com.wellara.conn.core.address.ConnectionInfo;
import com.wellara.conn.core.auth.ValidateHandler;
import com.wellara.conn.core.constant.MessageCodes;
import com.wellara.conn.core.constant.ResponseFlags;
import com.wellara.conn.core.dedupe.MsgIdWindow;
import com.wellara.conn.core.handler.TimeoutMonitor;
import com.wellara.conn.core.handler.heartbeat.HeartbeatHandler;
import com.wellara.conn.core.e.push.PushHandler;
import com.wellara.conn.core.uint.UInt16;
import com.wellara.conn.core.uint.UInt32;

import io.netty.bootstrap.Bootstrap;
import io.netty.channel.ChannelOption;

import org.json.JSONObject;

/**
 * 用户连接，按是否加密创建带握手或不带握手的实现
 */
public abstract class UaConnection extends AbstractConnection {
	/**
	 * Written through setAuthenticated and read through isAuthenticated; volatile so a value set
	 * on one thread is seen on others.
	 */
	@GuardedBy("this")
	private volatile boolean authenticated;
	/**
	 * Per-instance window sized 2000, so a newly created connection starts with an empty one.
	 */
	private final MsgIdWindow cache = new MsgIdWindow(2000);
	private final PushHandler topicManager = new PushHandler(this);

	/**
	 * true gives UaWithHandshake on the ENCRYPTED protocol, false gives UaWithoutHandshake on
	 * PLAIN.
	 */
	public static UaConnection createConnection(UInt32 userId, boolean needEncrypt) {
		if (needEncrypt) {
			return new UaWithHandshake(userId);
		}
		return new UaWithoutHandshake(userId);
	}

	protected UaConnection(UInt32 userId, UInt16 protocol) {
		super(userId, protocol);

		addListener(new HeartbeatHandler(this, Config.heartbeatInterval(), MessageCodes.UA_HEARTBEAT));
		addListener(new ValidateHandler(this));
		addListener(topicManager);

		addListener(new ConnectionListener() {
			@Override
			public void onMessage(Protocol packet) {
				// matchesGid is handed over as the filter, deciding per JSON body whether it is
				// published.
				UaMsgCenter.getInstance().dispatchFiltered(packet, UaConnection.this::matchesGid);
			}
		});
		addListener(new TimeoutMonitor(this));
	}

	public MsgIdWindow getMsgIdWindow() {
		return cache;
	}

	/**
	 * 消息没有 gid、连接没有 gid 或两者相同时才处理
	 */
	public boolean matchesGid(JSONObject packetBody) {
		// Example: message gid g1 with connection gid g1 passes, g1 against g2 is rejected, and a
		// message or connection without a gid always passes.
		String msgGid = packetBody.optString("gid");
		String connGid = getGid();
		return TextUtils.isEmpty(msgGid) || TextUtils.isEmpty(connGid) || TextUtils.equals(msgGid, connGid);
	}

	public boolean isAuthenticated() {
		return authenticated;
	}

	public void setAuthenticated(boolean status) {
		authenticated = status;
	}

	/**
	 * Hands the mark and topics to the PushHandler, which sends the acknowledgement.
	 */
	public void subscribeTopics(String mark, Iterable<String> topics) {
		topicManager.sendAck(mark, topics);
	}

	@Override
	protected void configureBootstrap(Bootstrap b) {
		super.configureBootstrap(b);
		b.option(ChannelOption.CONNECT_TIMEOUT_MILLIS, Config.uaConnectTimeout());
	}

	@Override
	public ConnectionInfo createListenerDefault() {
		// A fixed address from Config, unlike the broadcast connection, whose address depends on
		// the slot.
		return Config.uaConnectionInfo();
	}

	@Override
	public Protocol newPacket(UInt16 action) {
		Protocol packet = super.newPacket(action);
		packet.mark = ResponseFlags.DEFAULT;
		return packet;
	}
}
