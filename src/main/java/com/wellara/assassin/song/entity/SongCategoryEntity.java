/*
 * Parcelable category record: a long id with label and color strings.
 */
package com.wellara.assassin.song.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.quavatro.ingkee.base.utils.ProguardKeep;

/**
 * 曲风分类
 */
public class SongCategoryEntity implements Parcelable, ProguardKeep {
    public long id;
    public String label;
    public String color;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // These are read back in the same order, a long and then two strings; changing one side
        // without the other misaligns every later field.
        dest.writeLong(this.id);
        dest.writeString(this.label);
        dest.writeString(this.color);
    }

    public SongCategoryEntity() {
    }

    protected SongCategoryEntity(Parcel in) {
        this.id = in.readLong();
        this.label = in.readString();
        this.color = in.readString();
    }

    public static final Creator<SongCategoryEntity> CREATOR = new Creator<SongCategoryEntity>() {
        @Override
        public SongCategoryEntity createFromParcel(Parcel source) {
            return new SongCategoryEntity(source);
        }

        @Override
        public SongCategoryEntity[] newArray(int size) {
            return new SongCategoryEntity[size];
        }
    };
}
