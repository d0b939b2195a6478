/*
 * Parcelable wrapper whose only content is a BgmListEntity, passed through a Parcel as one nested
 * parcelable.
 */
package com.wellara.assassin.song.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.quavatro.ingkee.base.utils.ProguardKeep;

public class BgmListRspEntity implements Parcelable, ProguardKeep {
    public BgmListEntity data;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // A null data is written as a null marker and comes back as null; the constructor rebuilds
        // it with BgmListEntity's class loader.
        dest.writeParcelable(this.data, flags);
    }

    public BgmListRspEntity() {
    }

    protected BgmListRspEntity(Parcel in) {
        this.data = in.readParcelable(BgmListEntity.class.getClassLoader());
    }

    public static final Creator<BgmListRspEntity> CREATOR = new Creator<BgmListRspEntity>() {
        @Override
        public BgmListRspEntity createFromParcel(Parcel source) {
            return new BgmListRspEntity(source);
        }

        @Override
        public BgmListRspEntity[] newArray(int size) {
            return new BgmListRspEntity[size];
        }
    };
}
