/*
 * Encrypted user connection that runs handshake, then login: activating the channel starts the
 * handshake, a successful HandshakeResultEvent triggers login, and a successful LoginResultEvent
 * is only logged. The same handshake handler also supplies the decrypt and encrypt functions
 * placed in the pipeline.
 */
package com.wellara.conn.ua;

import com.wellara.conn.core.codec.DecryptHandler;
import com.wellara.conn.core.codec.EncryptHandler;
import com.wellara.conn.core.constant.MessageCodes;
import com.wellara.conn.core.constant.ProtocolConsts;
import com.wellara.conn.core.handler.handshake.HandshakeHandler;
import com.wellara.conn.core.handler.handshake.HandshakeResultEvent;
import com.wellara.conn.core.dedupe.UniqueInboundHandler;
import com.wellara.conn.core.dedupe.UniqueOutboundHandler;
import com.wellara.conn.core.e.login.LoginHandler;
import com.wellara.conn.core.e.login.LoginResultEvent;
import com.wellara.conn.core.uint.UInt32;
import com.wellara.conn.core.util.Logger;

import io.netty.channel.ChannelHandlerContext;
import io.netty.channel.ChannelPipeline;

/**
 * 先握手再登录的加密用户连接
 */
public class UaWithHandshake extends UaConnection {
	private static final String TAG = "UaWithHandshake";
	private final LoginHandler loginHandler = new LoginHandler(this);
	/**
	 * This instance is both a registered listener and the source of the crypto functions in the
	 * pipeline, so both must refer to the same object.
	 */
	private final HandshakeHandler handshakeHandler = new HandshakeHandler(this, MessageCodes.HANDSHAKE);

	UaWithHandshake(UInt32 userId) {
		super(userId, ProtocolConsts.ENCRYPTED);

		// 握手和登录
		addListener(handshakeHandler);
		addListener(loginHandler);
	}

	@Override
	protected void onChannelActive(ChannelHandlerContext ctx) {
		super.onChannelActive(ctx);
		Logger.logInfo(TAG, "1. channelActive, start handshake");
		// Runs after the base activation handling; a handshake starts on every activation,
		// including reconnects.
		handshakeHandler.doHandshake();
	}

	@Override
	protected void onUserEvent(Object evt) {
		super.onUserEvent(evt);
		// A failed handshake neither starts login nor retries here.
		boolean handshakeSuccess = evt instanceof HandshakeResultEvent
						&& ((HandshakeResultEvent) evt).success;
		if (handshakeSuccess) {
			Logger.logInfo(TAG, "2. handshake success, start login");
			loginHandler.login();
			// Returning stops a handshake event from also being checked as a login result.
			return;
		}

		boolean loginSuccess = evt instanceof LoginResultEvent
						&& ((LoginResultEvent) evt).success;
		if (loginSuccess) {
			Logger.logInfo(TAG, "3. login success, prepared for business msg. Oh Ye!");
		}
	}

	@Override
	protected void addTailHandlers(ChannelPipeline pipeline) {
		super.addTailHandlers(pipeline);
		// 先解密
		pipeline.addLast("inke-decrypt", new DecryptHandler(this, handshakeHandler::decrypt));
		// Inbound handlers run in the order added, so packets are decrypted before the dedupe
		// check sees them.
		pipeline.addLast("unique-msg", new UniqueInboundHandler(getMsgIdWindow()));
	}

	@Override
	protected void addExtraHandlers(ChannelPipeline pipeline) {
		super.addExtraHandlers(pipeline);
		// Added before the dedupe handler: outbound handlers run tail to head, so packets are
		// tracked while still plain and encrypted last.
		pipeline.addLast("inke-encrypt", new EncryptHandler(this, handshakeHandler::encrypt));
		pipeline.addLast("reliable-support", new UniqueOutboundHandler(getMsgIdWindow()));
	}
}
