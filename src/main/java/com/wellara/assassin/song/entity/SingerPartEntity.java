/*
 * Parcelable grouping that pairs one first_letter string with a list of SingerEntity records.
 */
package com.wellara.assassin.song.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.quavatro.ingkee.base.utils.ProguardKeep;

import java.util.List;

/**
 * 歌手分类
 */

public class SingerPartEntity implements Parcelable, ProguardKeep {
    public String first_letter;
    public List<SingerEntity> singers;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // first_letter is written first and the list second, with each singer written by
        // SingerEntity's own writeToParcel. The constructor rebuilds the list through
        // SingerEntity.CREATOR and returns null if null was written.
        dest.writeString(this.first_letter);
        dest.writeTypedList(this.singers);
    }

    public SingerPartEntity() {
    }

    protected SingerPartEntity(Parcel in) {
        this.first_letter = in.readString();
        this.singers = in.createTypedArrayList(SingerEntity.CREATOR);
    }

    public static final Creator<SingerPartEntity> CREATOR = new Creator<SingerPartEntity>() {
        @Override
        public SingerPartEntity createFromParcel(Parcel source) {
            return new SingerPartEntity(source);
        }

        @Override
        public SingerPartEntity[] newArray(int size) {
            return new SingerPartEntity[size];
        }
    };
}
