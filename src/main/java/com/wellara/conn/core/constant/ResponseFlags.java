package com.wellara.conn.core.constant;

import com.wellara.conn.core.Protocol;
import com.wellara.conn.core.uint.UInt8;

public class ResponseFlags {
    /**
     * Mask for the top bit of an unsigned byte (0x80).
     */
    private static final int FLAG_BIT = 128;
    /**
     * 编码真实值是: 9
     */
    public static final UInt8 FLAG_9 = UInt8.valueOf(9);
    /**
     * 编码真实值是: 137
     */
    public static final UInt8 FLAG_137 = UInt8.valueOf(137);

    /**
     * 检查响应协议的头标志是否包含特定的标记位.
     *
     * @param code 头标志
     * @return true - 为包含特定的标志位(最高位)
     */
    public static boolean hasFlag(UInt8 code) {

        // 真实值为 9 的时候: 9 & 128 = 0b 0000 1001 & 0b 1000 0000 = 0
        // 真实值为 137 的时候: 137 & 128 = 0b 1000 1001 & 0b 1000 0000 = 128
        return (code.toInt() & FLAG_BIT) == FLAG_BIT;
    }

    /**
     * 检查响应协议的头标志是否包含特定的标记位.
     *
     * @param protocol {@link Protocol}
     * @return true - 为包含特定的标志位(最高位)
     */
    public static boolean hasFlag(Protocol protocol) {
        return hasFlag(protocol.mark);
    }

    /**
     * 检查响应协议的头标志是否包含特定的标记位.
     *
     * @param code 头标志
     * @return true - 为包含特定的标志位(最高位)
     */
    public static boolean hasFlag(byte code) {
        // A negative byte sign-extends, so -119 & 128 is 128, the same result as for 137.
        return (code & FLAG_BIT) == FLAG_BIT;
    }

    /**
     * 检查响应协议的头标志是否包含特定的标记位.
     *
     * @param code 头标志
     * @return true - 为包含特定的标志位(最高位)
     */
    public static boolean hasFlag(int code) {
        return (code & FLAG_BIT) == FLAG_BIT;
    }

    /**
     * DEFAULT (9) lacks the top bit and REQUEST (137) has it, so hasFlag returns false and true
     * respectively.
     */
    public static final UInt8 DEFAULT = FLAG_9;
    public static final UInt8 REQUEST = FLAG_137;
}
