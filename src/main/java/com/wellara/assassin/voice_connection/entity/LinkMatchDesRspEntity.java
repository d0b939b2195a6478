/*
 * Response wrapper that parcels its LinkMatchDesEntity payload as a nested Parcelable.
 */
package com.wellara.assassin.voice_connection.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.ralmevia.common.base.BaseEntity;
import com.quavatro.ingkee.base.utils.ProguardKeep;

public class LinkMatchDesRspEntity extends BaseEntity implements Parcelable, ProguardKeep {

    public LinkMatchDesEntity data;


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This hands off to the payload's own writeToParcel. writeParcelable also records the
        // class name, so a null data field is written as a null marker.
        dest.writeParcelable(this.data, flags);
    }

    public LinkMatchDesRspEntity() {
    }

    protected LinkMatchDesRspEntity(Parcel in) {
        // The payload's class loader is passed so that the recorded class name can be resolved
        // when the value is read back.
        this.data = in.readParcelable(LinkMatchDesEntity.class.getClassLoader());
    }

    public static final Parcelable.Creator<LinkMatchDesRspEntity> CREATOR = new Parcelable.Creator<LinkMatchDesRspEntity>() {
        @Override
        public LinkMatchDesRspEntity createFromParcel(Parcel source) {
            return new LinkMatchDesRspEntity(source);
        }

        @Override
        public LinkMatchDesRspEntity[] newArray(int size) {
            return new LinkMatchDesRspEntity[size];
        }
    };
}
