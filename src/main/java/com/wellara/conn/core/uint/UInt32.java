/*
 * Holds an unsigned 32-bit value in the bits of a signed int, with conversion to long and
 * four-byte reads and writes on Netty buffers.
 */
package com.wellara.conn.core.uint;

import com.wellara.conn.core.util.Utils;

import io.netty.buffer.ByteBuf;

public final class UInt32 {

    private static final UInt32 ZERO = new UInt32(0);

    public static final long MAX_VALUE = (0xFFFFFFFFL);

    /**
     * Raw bits: values above Integer.MAX_VALUE show as negative here, so toLong gives the numeric
     * value.
     */
    public final int value;

    public static UInt32 valueOf(long value) {
        if (value == 0) {
            return ZERO;
        }
        // Allows 0..4294967295 only; 4294967295 passes, is stored as int -1, and toLong masks it
        // back to 4294967295.
        Utils.checkArgument((value & 0xFFFFFFFFL) == value);
        return new UInt32((int) (((int) value) & 0xFFFFFFFFL));
    }

    private UInt32(int value) {
        this.value = value;
    }

    public long toLong() {
        return value & MAX_VALUE;
    }

    public void writeTo(ByteBuf buffer) {
        buffer.writeInt(value);
    }

    public static UInt32 readFrom(ByteBuf buffer) {
        return valueOf(buffer.readUnsignedInt());
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        UInt32 uInt32 = (UInt32) o;

        return value == uInt32.value;

    }

    @Override
    public int hashCode() {
        return value;
    }

    @Override
    public String toString() {
        return "UInt32{" +
                "" + value +
                '}';
    }

}
