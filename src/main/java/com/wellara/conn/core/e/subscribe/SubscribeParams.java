/*
 * Builds the binary body of a subscribe request. create keeps the default domain and group and
 * derives the topic from the live id. encode then writes the action, followed by four
 * length-prefixed byte strings in the order domain, group, topic, liveId.
 */
package com.wellara.conn.core.e.subscribe;

import com.wellara.conn.core.uint.UInt16;
import com.wellara.conn.core.util.Utils;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;

public final class SubscribeParams {

    private String domain = "domain";
    private String group = "group";
    private String topic = "";
    private String liveId;

    public static SubscribeParams create(String liveid) {
        SubscribeParams params = new SubscribeParams();
        params.liveId = liveid;
        params.topic = "topic_" + getTopicSuffix(liveid);
        return params;
    }

    /**
     * Keeps the last two characters of the id: "12345" gives "45" and topic "topic_45", while "7"
     * stays "7" and gives "topic_7"; a null id throws NullPointerException at length().
     */
    private static String getTopicSuffix(String liveid) {
        int len = liveid.length();
        if (len > 2) {
            return liveid.substring(len - 2, len);
        }
        return liveid;
    }

    static byte[] encode(UInt16 action, SubscribeParams params) {
        byte[] domainBytes = Utils.toBytes(params.domain);
        // Each length prefix is the encoded byte count, not the character count.
        UInt16 domainLength = UInt16.valueOf(domainBytes.length);

        byte[] groupBytes = Utils.toBytes(params.group);
        UInt16 groupLength = UInt16.valueOf(groupBytes.length);

        byte[] topicBytes = Utils.toBytes(params.topic);
        UInt16 topicLength = UInt16.valueOf(topicBytes.length);

        byte[] liveidBytes = Utils.toBytes(params.liveId);
        UInt16 liveidLength = UInt16.valueOf(liveidBytes.length);

        // The constant 10 covers the action and the four length prefixes written below; the rest
        // of the size is the string bytes.
        final int bufferSize = 10
                + domainLength.toInt()
                + groupLength.toInt()
                + topicLength.toInt()
                + liveidLength.toInt();

        ByteBuf buf = Unpooled.buffer(bufferSize);
        action.writeTo(buf);
        domainLength.writeTo(buf);
        buf.writeBytes(domainBytes);
        groupLength.writeTo(buf);
        buf.writeBytes(groupBytes);
        topicLength.writeTo(buf);
        buf.writeBytes(topicBytes);
        liveidLength.writeTo(buf);
        buf.writeBytes(liveidBytes);

        // array() returns the heap buffer's backing array, whose length is the capacity requested
        // above.
        byte[] content = buf.array();
        buf.release();

        return content;
    }

    @Override
    public String toString() {
        return "SubscribeParams{" +
                "domain='" + domain + '\'' +
                ", group='" + group + '\'' +
                ", topic='" + topic + '\'' +
                ", liveid='" + liveId + '\'' +
                '}';
    }
}
