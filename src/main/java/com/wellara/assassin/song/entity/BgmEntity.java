/*
 * Parcelable record of one music track, with a numeric id and duration plus singer, title, url and
 * picture strings, passed field by field through a Parcel.
 */
package com.wellara.assassin.song.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.quavatro.ingkee.base.utils.ProguardKeep;

/**
 * Bgm
 */
public class BgmEntity implements Parcelable, ProguardKeep {
    public long id;
    public String singer;
    public String title;
    public String url;
    public String picture;
    public long duration;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This field order is the contract with the Parcel constructor: a long, four strings, then
        // a long. Swapping any two would shift every later read.
        dest.writeLong(this.id);
        dest.writeString(this.singer);
        dest.writeString(this.title);
        dest.writeString(this.url);
        dest.writeString(this.picture);
        dest.writeLong(this.duration);
    }

    public BgmEntity() {
    }

    /**
     * writeString accepts null, so any of the four strings can come back null.
     */
    protected BgmEntity(Parcel in) {
        this.id = in.readLong();
        this.singer = in.readString();
        this.title = in.readString();
        this.url = in.readString();
        this.picture = in.readString();
        this.duration = in.readLong();
    }

    public static final Creator<BgmEntity> CREATOR = new Creator<BgmEntity>() {
        @Override
        public BgmEntity createFromParcel(Parcel source) {
            return new BgmEntity(source);
        }

        @Override
        public BgmEntity[] newArray(int size) {
            return new BgmEntity[size];
        }
    };
}
