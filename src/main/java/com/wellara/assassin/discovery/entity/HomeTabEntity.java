/*
 * Carries one integer tab index and can be passed between Android components as a Parcelable. The
 * Parcel is written by writeToParcel, and the protected constructor, reached through CREATOR,
 * reads the same single int back.
 */
package com.wellara.assassin.discovery.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.ralmevia.common.base.BaseEntity;
import com.quavatro.ingkee.base.utils.ProguardKeep;

public class HomeTabEntity extends BaseEntity implements Parcelable ,ProguardKeep{


    public int index;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Only index is written, so the constructor at the read side must read exactly one int.
        // Any new field has to be written and read in the same position on both sides.
        dest.writeInt(this.index);
    }

    public HomeTabEntity() {
    }

    protected HomeTabEntity(Parcel in) {
        this.index = in.readInt();
    }

    public static final Parcelable.Creator<HomeTabEntity> CREATOR = new Parcelable.Creator<HomeTabEntity>() {
        @Override
        public HomeTabEntity createFromParcel(Parcel source) {
            return new HomeTabEntity(source);
        }

        @Override
        public HomeTabEntity[] newArray(int size) {
            return new HomeTabEntity[size];
        }
    };
}
