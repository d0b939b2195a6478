/*
 * Holds a URL and a display name for an entrance entry and makes them Parcelable. Both strings are
 * written in a fixed order and read back in that same order by the protected constructor that
 * CREATOR calls.
 */
package com.wellara.assassin.discovery.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.quavatro.ingkee.base.utils.ProguardKeep;

public class TestEntranceEntity implements Parcelable, ProguardKeep{

    public String url;
    public String name;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order url then name must match the reads in the Parcel constructor. Swapping either
        // side would silently swap the two values.
        dest.writeString(this.url);
        dest.writeString(this.name);
    }

    public TestEntranceEntity() {
    }

    protected TestEntranceEntity(Parcel in) {
        // Reads mirror writeToParcel: url first, then name. A null string round-trips as null.
        this.url = in.readString();
        this.name = in.readString();
    }

    public static final Parcelable.Creator<TestEntranceEntity> CREATOR = new Parcelable.Creator<TestEntranceEntity>() {
        @Override
        public TestEntranceEntity createFromParcel(Parcel source) {
            return new TestEntranceEntity(source);
        }

        @Override
        public TestEntranceEntity[] newArray(int size) {
            return new TestEntranceEntity[size];
        }
    };
}
