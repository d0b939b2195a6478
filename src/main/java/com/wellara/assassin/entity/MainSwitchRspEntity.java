/*
 * Wraps one MainSwitchEntity in data and makes the wrapper Parcelable by handing the inner object
 * to its own parceling code.
 */
package com.wellara.assassin.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.ralmevia.common.base.BaseEntity;
import com.quavatro.ingkee.base.utils.ProguardKeep;

/**
 * The type Main switch rsp entity.
 */
public class MainSwitchRspEntity extends BaseEntity implements Parcelable, ProguardKeep {

    public MainSwitchEntity data;

    public MainSwitchRspEntity() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // A null data is written as null and reads back as null; on reading, MainSwitchEntity's
        // class loader is used so its CREATOR is found.
        dest.writeParcelable(this.data, flags);
    }

    protected MainSwitchRspEntity(Parcel in) {
        this.data = in.readParcelable(MainSwitchEntity.class.getClassLoader());
    }

    public static final Parcelable.Creator<MainSwitchRspEntity> CREATOR = new Parcelable.Creator<MainSwitchRspEntity>() {
        @Override
        public MainSwitchRspEntity createFromParcel(Parcel source) {
            return new MainSwitchRspEntity(source);
        }

        @Override
        public MainSwitchRspEntity[] newArray(int size) {
            return new MainSwitchRspEntity[size];
        }
    };
}
