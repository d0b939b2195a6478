/*
 * Response type for SongNetManager.recommendBgm: it extends BaseEntity and carries one
 * BgmDataEntity as data, parcelled as a nested parcelable.
 */
package com.wellara.assassin.song.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.ralmevia.common.base.BaseEntity;
import com.quavatro.ingkee.base.utils.ProguardKeep;

public class BgmRecRspEntity extends BaseEntity implements Parcelable, ProguardKeep {
    public BgmDataEntity data;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Only data goes into the Parcel here, and the constructor below reads it back with
        // BgmDataEntity's class loader.
        dest.writeParcelable(this.data, flags);
    }

    public BgmRecRspEntity() {
    }

    protected BgmRecRspEntity(Parcel in) {
        this.data = in.readParcelable(BgmDataEntity.class.getClassLoader());
    }

    public static final Creator<BgmRecRspEntity> CREATOR = new Creator<BgmRecRspEntity>() {
        @Override
        public BgmRecRspEntity createFromParcel(Parcel source) {
            return new BgmRecRspEntity(source);
        }

        @Override
        public BgmRecRspEntity[] newArray(int size) {
            return new BgmRecRspEntity[size];
        }
    };
}
