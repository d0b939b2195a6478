/*
 * Parcelable response that holds a list of BgmTabEntity items as data.
 */
package com.wellara.assassin.song.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.quavatro.ingkee.base.utils.ProguardKeep;

import java.util.ArrayList;

public class BgmTabRspEntity implements Parcelable, ProguardKeep {
    public ArrayList<BgmTabEntity> data;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Each tab is written by its own writeToParcel, and the list is rebuilt below through
        // BgmTabEntity.CREATOR; a null list comes back as null.
        dest.writeTypedList(this.data);
    }

    public BgmTabRspEntity() {
    }

    protected BgmTabRspEntity(Parcel in) {
        this.data = in.createTypedArrayList(BgmTabEntity.CREATOR);
    }

    public static final Creator<BgmTabRspEntity> CREATOR = new Creator<BgmTabRspEntity>() {
        @Override
        public BgmTabRspEntity createFromParcel(Parcel source) {
            return new BgmTabRspEntity(source);
        }

        @Override
        public BgmTabRspEntity[] newArray(int size) {
            return new BgmTabRspEntity[size];
        }
    };
}
