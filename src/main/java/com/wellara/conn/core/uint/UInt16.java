/*
 * Wraps an unsigned 16-bit value held in an int, for two-byte fields read from and written to
 * Netty buffers and for passing between Android components as a Parcelable. Values are built
 * through valueOf, readFrom or the parcel CREATOR, so only valueOf's range check guards values
 * coming from ints and buffers.
 */
package com.wellara.conn.core.uint;

import android.os.Parcel;
import android.os.Parcelable;

import com.wellara.conn.core.util.Utils;

import io.netty.buffer.ByteBuf;

public final class UInt16 implements Parcelable {

    /**
     * Shared instance handed out by valueOf(0), so zero never allocates.
     */
    private static final UInt16 ZERO = new UInt16(0);

    public static final int BYTES = 2;
    public static final int MAX_VALUE = 0xFFFF;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.value);
    }

    private final int value;

    /**
     * Accepts 0..65535 only; 70000 fails the mask check and throws IllegalArgumentException. For
     * 65535 the short cast gives -1, which widens to int -1 and masks back to 65535.
     */
    public static UInt16 valueOf(int value) {
        if (value == 0) {
            return ZERO;
        }
        Utils.checkArgument((value & 0xFFFF) == value);
        return new UInt16((short) value & MAX_VALUE);
    }

    private UInt16(int value) {
        this.value = value;
    }

    public int toInt() {
        return value & 0xFFFF;
    }

    public void writeTo(ByteBuf buffer) {
        // writeShort keeps the low 16 bits, so the value goes out as exactly two bytes.
        buffer.writeShort(value);
    }

    public static UInt16 readFrom(ByteBuf buffer) {
        return valueOf(buffer.readUnsignedShort());
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        UInt16 uInt16 = (UInt16) o;

        return value == uInt16.value;

    }

    @Override
    public int hashCode() {
        return value;
    }

    @Override
    public String toString() {
        return "UInt16{" +
                "0x" + Integer.toHexString(value) +
                '}';
    }

    /**
     * Reads back the single int written by writeToParcel; the two must stay in the same order and
     * type.
     */
    protected UInt16(Parcel in) {
        this.value = in.readInt();
    }

    public static final Creator<UInt16> CREATOR = new Creator<UInt16>() {
        @Override
        public UInt16 createFromParcel(Parcel source) {
            return new UInt16(source);
        }

        @Override
        public UInt16[] newArray(int size) {
            return new UInt16[size];
        }
    };
}
