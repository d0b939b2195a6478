package com.wellara.conn.core.codec;

import android.text.TextUtils;

import com.wellara.conn.core.Protocol;
import com.wellara.conn.core.base.ClientComponent;
import com.wellara.conn.core.uint.UInt16;
import com.wellara.conn.core.uint.UInt32;
import com.wellara.conn.core.util.Utils;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;
import io.netty.channel.ChannelHandlerContext;
import io.netty.handler.codec.MessageToByteEncoder;

/**
 * 把 {@link Protocol} 编码成一帧, 全部按大端写入:
 * <pre>
 * +------+---------+-------+-----+-----+-----+---------+---------+------------+---------+---------+------+
 * | mark | version | basic | cmd | seq | uid | session | rescode | bodyLength | headLen | header  | body |
 * |  1   |    2    |   1   |  2  |  2  |  4  |    4    |    2    |     2      |    4    | headLen | body |
 * +------+---------+-------+-----+-----+-----+---------+---------+------------+---------+---------+------+
 * </pre>
 * 前 18 字节是 HEADER_BASE_LENGTH, 加上 bodyLength 和 headLen 共 24 字节 (HEADER_LENGTH).
 * text 不为空时它的 UTF-8 字节作为 body, headerInJson 不为空时它的 UTF-8 字节作为 header.
 */
public class FrameEncoder extends MessageToByteEncoder<Protocol> implements ClientComponent {

    @Override
    protected void encode(ChannelHandlerContext ctx, Protocol msg, ByteBuf out) throws Exception {
        // prepare changes msg itself: body, header and both lengths.
        prepare(msg);
        writeFrame(msg, out);
    }

    /**
     * 编码成一个大小正好是一帧的堆内存 buffer, {@code array()} 即整帧字节
     */
    public ByteBuf encode(Protocol msg) {
        prepare(msg);
        // Sized by totalLength once prepare has set both lengths. wrappedBuffer starts with
        // writerIndex at the end, hence the reset to 0.
        ByteBuf buffer = Unpooled.wrappedBuffer(new byte[msg.totalLength()]);
        buffer.writerIndex(0);
        writeFrame(msg, buffer);
        return buffer;
    }

    private static void prepare(Protocol msg) {
        // Empty text keeps the existing body, and empty headerInJson keeps the existing header.
        // Neither may be null then.
        if (!TextUtils.isEmpty(msg.text)) {
            msg.body = Utils.toBytes(msg.text);
        }
        if (!TextUtils.isEmpty(msg.headerInJson)) {
            msg.header = Utils.toBytes(msg.headerInJson);
        }
        // The lengths always come from the bytes actually written; caller-set values are ignored.
        // validate runs only after that.
        msg.bodyLength = UInt16.valueOf(msg.body.length);
        msg.headLen = UInt32.valueOf(msg.header.length);
        msg.validate();
    }

    private static void writeFrame(Protocol msg, ByteBuf out) {
        msg.mark.writeTo(out);
        msg.version.writeTo(out);
        msg.basic.writeTo(out);
        msg.cmd.writeTo(out);
        msg.seq.writeTo(out);
        msg.uid.writeTo(out);
        msg.session.writeTo(out);
        msg.rescode.writeTo(out);
        msg.bodyLength.writeTo(out);
        msg.headLen.writeTo(out);
        out.writeBytes(msg.header);
        out.writeBytes(msg.body);
    }
}
