package com.wellara.conn.core.codec;

import com.wellara.conn.core.AbstractConnection;
import com.wellara.conn.core.Protocol;
import com.wellara.conn.core.base.ClientComponent;
import com.wellara.conn.core.uint.UInt16;
import com.wellara.conn.core.util.Logger;
import com.wellara.conn.core.util.Transformer;
import com.wellara.conn.core.util.Utils;

import io.netty.channel.ChannelHandlerContext;
import io.netty.channel.ChannelInboundHandlerAdapter;

/**
 * 加密连接的 body 解析: 先用 decryptor 解密 body, 再把文本放入 text
 */
public class DecryptHandler extends ChannelInboundHandlerAdapter implements ClientComponent {
    private static final String TAG = "DecryptHandler";
    private final AbstractConnection connection;
    private final Transformer<byte[], byte[]> decryptor;

    public DecryptHandler(AbstractConnection connection, Transformer<byte[], byte[]> decryptor) {
        this.connection = connection;
        this.decryptor = decryptor;
    }

    @Override
    public void channelRead(ChannelHandlerContext ctx, Object msg) throws Exception {
        if (msg instanceof Protocol) {
            Protocol packet = (Protocol) msg;
            // The decrypted bytes replace the raw body, and bodyLength follows them so later
            // handlers see a consistent length.
            packet.body = decryptor.apply(packet.body);
            packet.bodyLength = UInt16.valueOf(packet.body.length);
            packet.text = Utils.fromBytes(packet.body);
            Logger.logDebug(TAG, connection + " body: " + packet.text);
        }
        // An exception from the decryptor leaves channelRead, so Netty reports it through
        // exceptionCaught.
        ctx.fireChannelRead(msg);
    }
}
