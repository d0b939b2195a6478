/*
 * Carries an int from and a default_tab string through a Parcel, writing from before default_tab
 * and reading them back in that order in the protected constructor.
 */
package com.wellara.assassin.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.quavatro.ingkee.base.utils.ProguardKeep;

public class MainParams implements Parcelable, ProguardKeep {
    public int from;
    public String default_tab;

    public MainParams() {
    }

    public static final Creator<MainParams> CREATOR = new Creator<MainParams>() {
        @Override
        public MainParams createFromParcel(Parcel in) {
            return new MainParams(in);
        }

        @Override
        public MainParams[] newArray(int size) {
            return new MainParams[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(from);
        dest.writeString(default_tab);
    }

    /**
     * Reads in writeToParcel's order; a null default_tab comes back as null.
     */
    protected MainParams(Parcel in) {
        from = in.readInt();
        default_tab = in.readString();
    }
}
