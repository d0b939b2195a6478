/*
 * Decodes a subscribe reply body: a stat value followed by four length-prefixed strings, domain,
 * group, topic and liveId, read in that fixed order. The length fields are kept only for toString.
 */
package com.wellara.conn.core.e.subscribe;

import com.wellara.conn.core.uint.UInt16;
import com.wellara.conn.core.util.Utils;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;

public final class SubscribeResponse {

    public UInt16 stat;

    private UInt16 domainLen;
    public String domain;

    private UInt16 groupLen;
    public String group;

    private UInt16 topicLen;
    public String topic;

    private UInt16 liveIdLen;
    public String liveId;


    @Override
    public String toString() {
        return "SubscribeResponse{" +
                "stat=" + stat +
                ", domain_len=" + domainLen +
                ", domain='" + domain + '\'' +
                ", group_len=" + groupLen +
                ", group='" + group + '\'' +
                ", topic_len=" + topicLen +
                ", topic='" + topic + '\'' +
                ", liveid_len=" + liveIdLen +
                ", liveid='" + liveId + '\'' +
                '}';
    }

    static SubscribeResponse decode(byte[] body) {
        SubscribeResponse response = new SubscribeResponse();

        // copiedBuffer copies the body, so reading advances only the copy and leaves the caller's
        // array unchanged.
        ByteBuf buf = Unpooled.copiedBuffer(body);
        response.stat = UInt16.readFrom(buf);

        response.domainLen = UInt16.readFrom(buf);
        response.domain = readString(buf, response.domainLen);

        response.groupLen = UInt16.readFrom(buf);
        response.group = readString(buf, response.groupLen);

        response.topicLen = UInt16.readFrom(buf);
        response.topic = readString(buf, response.topicLen);

        response.liveIdLen = UInt16.readFrom(buf);
        response.liveId = readString(buf, response.liveIdLen);

        return response;
    }

    private static String readString(ByteBuf buf, UInt16 length) {
        // The destination's capacity equals the length prefix, and readBytes fills all of its
        // writable space, so exactly that many bytes are consumed; a body shorter than its
        // prefixes makes Netty throw IndexOutOfBoundsException.
        ByteBuf strByteBuf = Unpooled.buffer(length.toInt());
        buf.readBytes(strByteBuf);
        byte[] strBytes = strByteBuf.array();
        strByteBuf.release();

        return Utils.fromBytes(strBytes);
    }
}
