/*
 * Holds an unsigned byte for one-byte fields on Netty buffers, with toInt giving 0..255.
 */
package com.wellara.conn.core.uint;

import com.wellara.conn.core.util.Utils;

import io.netty.buffer.ByteBuf;

public final class UInt8 {

    /**
     * Preallocated instances for 0, 1 and 2, indexed by the value itself, so valueOf hands these
     * out instead of allocating.
     */
    private static final UInt8[] CACHE = {new UInt8((byte) 0),
            new UInt8((byte) 1),
            new UInt8((byte) 2),
    };

    public static final int BYTES = 1;
    public static final int MAX_VALUE = 0xFF;

    private final byte value;

    /**
     * Values 0..2 come from CACHE; others outside 0..255 throw IllegalArgumentException. For 200
     * the byte holds -56, and toInt masks it back to 200.
     */
    public static UInt8 valueOf(int value) {
        if (value < 3 && value >= 0) {
            return CACHE[value];
        }
        Utils.checkArgument((value & 0xFF) == value);
        return new UInt8((byte) ((byte) value & MAX_VALUE));
    }

    private UInt8(byte value) {
        this.value = value;
    }

    public int toInt() {
        return value & 0xFF;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        UInt8 uInt8 = (UInt8) o;

        return value == uInt8.value;

    }

    @Override
    public int hashCode() {
        return value;
    }

    @Override
    public String toString() {
        return "UInt8{" +
                "" + value +
                '}';
    }

    public void writeTo(ByteBuf buffer) {
        buffer.writeByte(value);
    }

    public static UInt8 readFrom(ByteBuf buffer) {
        return valueOf(buffer.readUnsignedByte());
    }
}
