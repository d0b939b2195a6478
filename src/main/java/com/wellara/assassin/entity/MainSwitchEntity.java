/*
 * Holds a limit flag and a default tab name, and round-trips both through a Parcel. A new instance
 * made with no arguments starts on HOME.
 */
package com.wellara.assassin.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.quavatro.ingkee.base.utils.ProguardKeep;

/**
 * The type Main switch entity.
 */
public class MainSwitchEntity implements Parcelable, ProguardKeep {

    public boolean limit;
    public String default_tab;
    public static final String HOME = "home";
    public static final String DISCOVERY = "discovery";

    public MainSwitchEntity() {
        // Only this constructor sets HOME; the Parcel constructor takes whatever string was
        // written, which may be DISCOVERY or null.
        default_tab = HOME;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The boolean travels as one byte, 1 for true and 0 for false; on reading, any non-zero
        // byte counts as true.
        dest.writeByte(this.limit ? (byte) 1 : (byte) 0);
        dest.writeString(this.default_tab);
    }

    protected MainSwitchEntity(Parcel in) {
        this.limit = in.readByte() != 0;
        this.default_tab = in.readString();
    }

    public static final Parcelable.Creator<MainSwitchEntity> CREATOR = new Parcelable.Creator<MainSwitchEntity>() {
        @Override
        public MainSwitchEntity createFromParcel(Parcel source) {
            return new MainSwitchEntity(source);
        }

        @Override
        public MainSwitchEntity[] newArray(int size) {
            return new MainSwitchEntity[size];
        }
    };
}
