/*
 * Mutable holder for one packet: fixed header fields, optional extra header bytes, body bytes and
 * two string forms. validate and totalLength tie the byte arrays to their declared lengths, while
 * text and headerInJson take part in neither.
 */
package com.wellara.conn.core;

import com.wellara.conn.core.constant.ConnTypes;
import com.wellara.conn.core.constant.ProtocolConsts;
import com.wellara.conn.core.constant.ResponseFlags;
import com.wellara.conn.core.uint.UInt16;
import com.wellara.conn.core.uint.UInt32;
import com.wellara.conn.core.uint.UInt8;
import com.wellara.conn.core.util.Utils;

import java.nio.charset.Charset;

public final class Protocol {
    public static final int HEADER_BASE_LENGTH = 18;

    public static final int VERSION_SIZE = 2;
    public static final int INT_SIZE = 4;
    /**
     * 2 + 18 + 4 = 24 bytes, the fixed part that totalLength counts before any body or extra
     * header.
     */
    public static final int HEADER_LENGTH = 2 + HEADER_BASE_LENGTH + INT_SIZE;

    public static final Charset CHARSET = Charset.forName("UTF-8");
    public static final byte[] EMPTY_BYTES = new byte[0];
    public UInt8 mark = ResponseFlags.DEFAULT;
    public UInt16 version = ProtocolConsts.VERSION;
    public UInt8 basic = ConnTypes.DEFAULT;
    public UInt16 cmd = null;
    public UInt16 seq = null;
    public UInt32 uid = null;
    public UInt32 session = null;
    public UInt16 rescode = UInt16.valueOf(0);

    public UInt16 bodyLength = UInt16.valueOf(0);
    public byte[] body = EMPTY_BYTES;
    public UInt32 headLen = UInt32.valueOf(0L);
    public byte[] header = EMPTY_BYTES;

    public String text = "";
    public String headerInJson = "";


    /**
     * Each length must match its array: bodyLength 10 needs a 10-byte body, and headLen 0 needs
     * the empty header.
     */
    public void validate() {
        Utils.checkState(bodyLength.toInt() >= 0);
        Utils.checkState(body.length == bodyLength.toInt());
        Utils.checkArgument(headLen.toLong() >= 0);
        Utils.checkArgument(header.length == headLen.toLong());
    }

    /**
     * Fixed 24 bytes plus body and extra header; bodyLength 10 and headLen 6 give 40.
     */
    public int totalLength() {
        return bodyLength.toInt() + HEADER_LENGTH + headLen.value;
    }

    /**
     * Byte arrays are left out; only their lengths appear.
     */
    @Override
    public String toString() {
        return "InkeProtocol{" +
                "mark=" + mark +
                ", version=" + version +
                ", basic=" + basic +
                ", cmd=" + cmd +
                ", seq=" + seq +
                ", uid=" + uid +
                ", session=" + session +
                ", rescode=" + rescode +
                ", bodyLength=" + bodyLength +
                ", headLen=" + headLen +
                ", text='" + text + '\'' +
                ", headerInJson='" + headerInJson + '\'' +
                '}';
    }
}
