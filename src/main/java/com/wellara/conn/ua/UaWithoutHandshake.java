/*
 * Plain user connection that logs in as soon as the channel is active, with no handshake, and only
 * logs a successful LoginResultEvent. Its pipeline decodes JSON bodies before inbound dedupe and
 * tracks outbound packets on the instance's own window.
 */
package com.wellara.conn.ua;

import com.wellara.conn.core.codec.BodyDecoder;
import com.wellara.conn.core.constant.ProtocolConsts;
import com.wellara.conn.core.dedupe.UniqueInboundHandler;
import com.wellara.conn.core.dedupe.UniqueOutboundHandler;
import com.wellara.conn.core.e.login.LoginHandler;
import com.wellara.conn.core.e.login.LoginResultEvent;
import com.wellara.conn.core.uint.UInt32;
import com.wellara.conn.core.util.Logger;

import io.netty.channel.ChannelHandlerContext;
import io.netty.channel.ChannelPipeline;

/**
 * 不握手、连接建立后直接登录的用户连接
 */
public class UaWithoutHandshake extends UaConnection {
	private static final String TAG = "UaWithoutHandshake";

	/**
	 * One handler, registered as a listener and called directly on each activation.
	 */
	private final LoginHandler loginHandler = new LoginHandler(this);

	UaWithoutHandshake(UInt32 userId) {
		super(userId, ProtocolConsts.PLAIN);

		// 登录
		addListener(loginHandler);
	}

	@Override
	protected void onChannelActive(ChannelHandlerContext ctx) {
		super.onChannelActive(ctx);
		Logger.logInfo(TAG, "1. channel active, start login");
		// Login is sent every time the channel becomes active, including after a reconnect.
		loginHandler.login();
	}

	@Override
	protected void onUserEvent(Object evt) {
		super.onUserEvent(evt);
		// A failed login result is ignored here.
		boolean loginSuccess = evt instanceof LoginResultEvent
						&& ((LoginResultEvent) evt).success;
		if (loginSuccess) {
			Logger.logInfo(TAG, "2. login success, prepared for business msg. Oh Ye!");
		}
	}

	@Override
	protected void addTailHandlers(ChannelPipeline pipeline) {
		super.addTailHandlers(pipeline);
		// 解析jsonBody
		pipeline.addLast("inke-decode-body", new BodyDecoder(this));
		// Added after BodyDecoder so the dedupe check works on decoded packets.
		pipeline.addLast("unique-msg", new UniqueInboundHandler(getMsgIdWindow()));
	}

	@Override
	protected void addExtraHandlers(ChannelPipeline pipeline) {
		super.addExtraHandlers(pipeline);
		pipeline.addLast("reliable-support", new UniqueOutboundHandler(getMsgIdWindow()));
	}

}
