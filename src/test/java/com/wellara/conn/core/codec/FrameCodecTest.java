package com.wellara.conn.core.codec;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.wellara.conn.core.Protocol;
import com.wellara.conn.core.constant.MessageCodes;
import com.wellara.conn.core.constant.ResponseFlags;
import com.wellara.conn.core.uint.UInt16;
import com.wellara.conn.core.uint.UInt32;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = com.quavatro.ingkee.base.utils.HolderApplication.class)
public class FrameCodecTest {

    private static Protocol packet(String text, String header) {
        Protocol p = new Protocol();
        p.mark = ResponseFlags.REQUEST;
        p.cmd = MessageCodes.LOGIN;
        p.seq = UInt16.valueOf(7);
        p.uid = UInt32.valueOf(1001);
        p.session = UInt32.valueOf(40000);
        p.text = text;
        p.headerInJson = header;
        return p;
    }

    @Test
    public void aFrameIsTheFixedHeaderThenHeaderThenBodyAndDecodesBack() {
        Protocol sent = packet("{\"uid\":1001}", "{\"xid\":1}");
        byte[] frame = new FrameEncoder().encode(sent).array();

        // 9 and 12 are the byte lengths of the ASCII JSON header and text, which follow the fixed
        // header.
        assertEquals(Protocol.HEADER_LENGTH + 9 + 12, frame.length);
        assertEquals(0x89, frame[0] & 0xFF);
        ByteBuf buf = Unpooled.wrappedBuffer(frame);
        // Right after the base header come the body length as an unsigned 16-bit value, then the
        // JSON header's length as an unsigned 32-bit one.
        assertEquals(12, buf.getUnsignedShort(Protocol.HEADER_BASE_LENGTH));
        assertEquals(9, buf.getUnsignedInt(Protocol.HEADER_BASE_LENGTH + 2));

        // No channel context is passed; this decode does not use one.
        Protocol received = new FrameDecoder().decode(null, buf);
        assertEquals(sent.cmd, received.cmd);
        assertEquals(sent.seq, received.seq);
        assertEquals(sent.uid, received.uid);
        assertEquals(sent.session, received.session);
        assertEquals("{\"xid\":1}", received.headerInJson);
        assertArrayEquals(sent.body, received.body);
        // The frame decoder fills only the body; the text comes from the body decoder.
        new BodyDecoder(null).handle(received);
        assertEquals("{\"uid\":1001}", received.text);
    }

    @Test
    public void anIncompleteFrameWaitsAndBackToBackFramesSplit() {
        FrameEncoder encoder = new FrameEncoder();
        byte[] first = encoder.encode(packet("a", "")).array();
        byte[] second = encoder.encode(packet("bc", "")).array();
        ByteBuf buf = Unpooled.buffer();
        buf.writeBytes(first, 0, first.length - 1);
        FrameDecoder decoder = new FrameDecoder();

        // One byte short gives no frame, and the reader index stays at 0 so the rest can be
        // appended.
        assertNull(decoder.decode(null, buf));
        assertEquals(0, buf.readerIndex());

        buf.writeBytes(first, first.length - 1, 1).writeBytes(second);
        assertArrayEquals("a".getBytes(), decoder.decode(null, buf).body);
        assertArrayEquals("bc".getBytes(), decoder.decode(null, buf).body);
        // Both frames have been consumed and nothing is left.
        assertNull(decoder.decode(null, buf));
    }
}
