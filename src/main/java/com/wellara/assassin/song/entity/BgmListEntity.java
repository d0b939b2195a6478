/*
 * Parcelable page of BgmDataEntity items together with a total_count integer.
 */
package com.wellara.assassin.song.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.quavatro.ingkee.base.utils.ProguardKeep;

import java.util.ArrayList;

public class BgmListEntity implements Parcelable, ProguardKeep {
    public ArrayList<BgmDataEntity> list;
    public int total_count;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeTypedList writes the size and then each item through its own writeToParcel. A null
        // list is also recorded, so createTypedArrayList below returns null rather than an empty
        // list.
        dest.writeTypedList(this.list);
        dest.writeInt(this.total_count);
    }

    public BgmListEntity() {
    }

    protected BgmListEntity(Parcel in) {
        this.list = in.createTypedArrayList(BgmDataEntity.CREATOR);
        this.total_count = in.readInt();
    }

    public static final Creator<BgmListEntity> CREATOR = new Creator<BgmListEntity>() {
        @Override
        public BgmListEntity createFromParcel(Parcel source) {
            return new BgmListEntity(source);
        }

        @Override
        public BgmListEntity[] newArray(int size) {
            return new BgmListEntity[size];
        }
    };
}
