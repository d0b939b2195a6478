package com.wellara.conn.core.codec;

import com.wellara.conn.core.Protocol;
import com.wellara.conn.core.base.ClientComponent;
import com.wellara.conn.core.uint.UInt16;
import com.wellara.conn.core.uint.UInt32;
import com.wellara.conn.core.uint.UInt8;
import com.wellara.conn.core.util.Utils;

import java.util.List;

import io.netty.buffer.ByteBuf;
import io.netty.channel.ChannelHandlerContext;
import io.netty.handler.codec.ByteToMessageDecoder;

/**
 * 按 {@link FrameEncoder} 的帧格式从字节流中切出 {@link Protocol}; body 保持原始字节, 由后面的处理器解析
 */
public class FrameDecoder extends ByteToMessageDecoder implements ClientComponent {

    @Override
    protected void decode(ChannelHandlerContext ctx, ByteBuf in, List<Object> out) throws Exception {
        Protocol msg;
        // One read may hold several frames. All complete frames are emitted, and a partial one is
        // left in the buffer.
        while ((msg = decode(ctx, in)) != null) {
            out.add(msg);
        }
    }

    /**
     * 读出一整帧; 数据还不够一帧时不移动读指针并返回 null
     */
    public Protocol decode(ChannelHandlerContext ctx, ByteBuf in) {
        if (in.readableBytes() < Protocol.HEADER_LENGTH) {
            return null;
        }
        int start = in.readerIndex();
        // Peeks with get, so the reader index stays put until a whole frame is there. bodyLength
        // is at byte 18 and headLen at byte 20.
        int bodyLength = in.getUnsignedShort(start + Protocol.HEADER_BASE_LENGTH);
        long headLen = in.getUnsignedInt(start + Protocol.HEADER_BASE_LENGTH + UInt16.BYTES);
        // For example, headLen 10 and body 100 need 24 + 10 + 100 = 134 readable bytes.
        if (in.readableBytes() < Protocol.HEADER_LENGTH + headLen + bodyLength) {
            return null;
        }
        Protocol msg = new Protocol();
        // The reads advance in exactly the order FrameEncoder writes.
        msg.mark = UInt8.readFrom(in);
        msg.version = UInt16.readFrom(in);
        msg.basic = UInt8.readFrom(in);
        msg.cmd = UInt16.readFrom(in);
        msg.seq = UInt16.readFrom(in);
        msg.uid = UInt32.readFrom(in);
        msg.session = UInt32.readFrom(in);
        msg.rescode = UInt16.readFrom(in);
        msg.bodyLength = UInt16.readFrom(in);
        msg.headLen = UInt32.readFrom(in);
        msg.header = new byte[(int) headLen];
        in.readBytes(msg.header);
        msg.headerInJson = Utils.fromBytes(msg.header);
        msg.body = new byte[bodyLength];
        in.readBytes(msg.body);
        return msg;
    }
}
