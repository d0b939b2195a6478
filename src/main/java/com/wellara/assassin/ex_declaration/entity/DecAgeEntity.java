/*
 * Describes one age option as display text plus a selected flag, and round-trips both through a
 * Parcel in a fixed order.
 */
package com.wellara.assassin.ex_declaration.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.quavatro.ingkee.base.utils.ProguardKeep;

/**
 * 声明年龄Entity
 */
public class DecAgeEntity implements Parcelable, ProguardKeep {

    public String text;//年龄文本
    /**
     * Defaults to false, and the no-argument constructor leaves it that way.
     */
    public boolean isSelest = false;//是否被选中了

    public DecAgeEntity(String text, boolean isSelest) {
        this.text = text;
        this.isSelest = isSelest;
    }

    public DecAgeEntity() {
    }

    protected DecAgeEntity(Parcel in) {
        this.text = in.readString();
        // Reads the byte written by writeToParcel, so 1 maps to true and 0 to false; any nonzero
        // byte counts as selected.
        this.isSelest = in.readByte() != 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order must match the Parcel constructor: text first, then the flag byte.
        dest.writeString(this.text);
        dest.writeByte(this.isSelest ? (byte) 1 : (byte) 0);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<DecAgeEntity> CREATOR = new Creator<DecAgeEntity>() {
        @Override
        public DecAgeEntity createFromParcel(Parcel source) {
            return new DecAgeEntity(source);
        }

        @Override
        public DecAgeEntity[] newArray(int size) {
            return new DecAgeEntity[size];
        }
    };
}
