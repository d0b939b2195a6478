package com.wellara.conn.core.codec;

import android.text.TextUtils;

import com.wellara.conn.core.AbstractConnection;
import com.wellara.conn.core.Protocol;
import com.wellara.conn.core.base.ClientComponent;
import com.wellara.conn.core.uint.UInt16;
import com.wellara.conn.core.util.Transformer;
import com.wellara.conn.core.util.Utils;

import io.netty.channel.ChannelHandlerContext;
import io.netty.channel.ChannelOutboundHandlerAdapter;
import io.netty.channel.ChannelPromise;

/**
 * 加密连接的出站处理: text (没有 text 时为 body) 经 encryptor 加密后成为 body, header 保持明文
 */
public class EncryptHandler extends ChannelOutboundHandlerAdapter implements ClientComponent {
    private final AbstractConnection connection;
    private final Transformer<byte[], byte[]> encryptor;

    public EncryptHandler(AbstractConnection connection, Transformer<byte[], byte[]> encryptor) {
        this.connection = connection;
        this.encryptor = encryptor;
    }

    @Override
    public void write(ChannelHandlerContext ctx, Object msg, ChannelPromise promise) throws Exception {
        if (msg instanceof Protocol) {
            Protocol packet = (Protocol) msg;
            // Non-empty text wins over body. Empty text falls back to the existing body.
            byte[] plain = !TextUtils.isEmpty(packet.text) ? Utils.toBytes(packet.text) : packet.body;
            // Empty plaintext is sent unencrypted, as it is.
            if (!Utils.isEmpty(plain)) {
                packet.body = encryptor.apply(plain);
                packet.bodyLength = UInt16.valueOf(packet.body.length);
                // The text must be cleared, because FrameEncoder puts non-empty text into the
                // body. Without this, it would overwrite the encrypted body with plaintext.
                packet.text = "";
            }
        }
        super.write(ctx, msg, promise);
    }
}
