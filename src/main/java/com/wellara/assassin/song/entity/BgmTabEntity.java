/*
 * Parcelable tab description with a title string and an int tab_type; BgmDataEntity also has a
 * tab_type field.
 */
package com.wellara.assassin.song.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.quavatro.ingkee.base.utils.ProguardKeep;

public class BgmTabEntity implements Parcelable, ProguardKeep {
    public String title;
    public int tab_type;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Written as a string and then an int; the Parcel constructor reads them back in that
        // order.
        dest.writeString(this.title);
        dest.writeInt(this.tab_type);
    }

    public BgmTabEntity() {
    }

    protected BgmTabEntity(Parcel in) {
        this.title = in.readString();
        this.tab_type = in.readInt();
    }

    public static final Creator<BgmTabEntity> CREATOR = new Creator<BgmTabEntity>() {
        @Override
        public BgmTabEntity createFromParcel(Parcel source) {
            return new BgmTabEntity(source);
        }

        @Override
        public BgmTabEntity[] newArray(int size) {
            return new BgmTabEntity[size];
        }
    };
}
