/*
 * Wraps a single ActivityEntity as data in a response that can be copied through a Parcel.
 */
package com.wellara.assassin.topic.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.ralmevia.common.base.BaseEntity;
import com.quavatro.ingkee.base.utils.ProguardKeep;

public class ActivityRspEntity extends BaseEntity implements Parcelable, ProguardKeep {

    public ActivityEntity data;

    public ActivityRspEntity() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Only data is written, and no superclass write is called; a null data is written as null
        // and read back as null.
        dest.writeParcelable(this.data, flags);
    }

    protected ActivityRspEntity(Parcel in) {
        // The ActivityEntity class loader lets the parcel find ActivityEntity.CREATOR to rebuild
        // the nested object.
        this.data = in.readParcelable(ActivityEntity.class.getClassLoader());
    }

    public static final Creator<ActivityRspEntity> CREATOR = new Creator<ActivityRspEntity>() {
        @Override
        public ActivityRspEntity createFromParcel(Parcel source) {
            return new ActivityRspEntity(source);
        }

        @Override
        public ActivityRspEntity[] newArray(int size) {
            return new ActivityRspEntity[size];
        }
    };
}
