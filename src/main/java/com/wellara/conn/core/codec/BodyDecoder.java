package com.wellara.conn.core.codec;

import com.wellara.conn.core.AbstractConnection;
import com.wellara.conn.core.Protocol;
import com.wellara.conn.core.base.ClientComponent;
import com.wellara.conn.core.util.Logger;
import com.wellara.conn.core.util.Utils;

import io.netty.channel.ChannelHandlerContext;
import io.netty.channel.ChannelInboundHandlerAdapter;

/**
 * 明文连接的 body 解析: body 的 UTF-8 文本放入 text
 */
public class BodyDecoder extends ChannelInboundHandlerAdapter implements ClientComponent {
    private static final String TAG = "BodyDecoder";
    private final AbstractConnection connection;

    public BodyDecoder(AbstractConnection connection) {
        this.connection = connection;
    }

    @Override
    public void channelRead(ChannelHandlerContext ctx, Object msg) throws Exception {
        if (msg instanceof Protocol) {
            handle((Protocol) msg);
        }
        // Every message is passed on; only Protocol messages are changed.
        ctx.fireChannelRead(msg);
    }

    public void handle(Protocol msg) {
        // Overwrites text with the body's decoded text. The body must not be encrypted here.
        msg.text = Utils.fromBytes(msg.body);
        Logger.logDebug(TAG, connection + " body: " + msg.text);
    }
}
