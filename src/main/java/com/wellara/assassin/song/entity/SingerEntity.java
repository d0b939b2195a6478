/*
 * Parcelable singer record with a long id, a name and a first_letter string, written and read in
 * that order.
 */
package com.wellara.assassin.song.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.quavatro.ingkee.base.utils.ProguardKeep;

/**
 * 歌手
 */
public class SingerEntity implements Parcelable, ProguardKeep {
    public long id;
    public String name;
    public String first_letter;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The constructor must read a long, a string and a string in exactly this order;
        // writeString allows a null name or first_letter.
        dest.writeLong(this.id);
        dest.writeString(this.name);
        dest.writeString(this.first_letter);
    }

    public SingerEntity() {
    }

    protected SingerEntity(Parcel in) {
        this.id = in.readLong();
        this.name = in.readString();
        this.first_letter = in.readString();
    }

    public static final Creator<SingerEntity> CREATOR = new Creator<SingerEntity>() {
        @Override
        public SingerEntity createFromParcel(Parcel source) {
            return new SingerEntity(source);
        }

        @Override
        public SingerEntity[] newArray(int size) {
            return new SingerEntity[size];
        }
    };
}
