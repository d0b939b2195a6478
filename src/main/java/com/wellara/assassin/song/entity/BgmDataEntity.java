/*
 * Parcelable pair of a BgmEntity and an int tab_type; it is the payload of BgmRecRspEntity and the
 * item type of BgmListEntity.
 */
package com.wellara.assassin.song.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.quavatro.ingkee.base.utils.ProguardKeep;

/**
 * 音乐详情
 */
public class BgmDataEntity implements Parcelable, ProguardKeep {
    public BgmEntity bgm;
    public int tab_type;

    public BgmDataEntity() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The constructor below must read bgm and then tab_type in this same order; a null bgm is
        // written as a marker and read back as null.
        dest.writeParcelable(this.bgm, flags);
        dest.writeInt(this.tab_type);
    }

    protected BgmDataEntity(Parcel in) {
        this.bgm = in.readParcelable(BgmEntity.class.getClassLoader());
        this.tab_type = in.readInt();
    }

    public static final Creator<BgmDataEntity> CREATOR = new Creator<BgmDataEntity>() {
        @Override
        public BgmDataEntity createFromParcel(Parcel source) {
            return new BgmDataEntity(source);
        }

        @Override
        public BgmDataEntity[] newArray(int size) {
            return new BgmDataEntity[size];
        }
    };
}
