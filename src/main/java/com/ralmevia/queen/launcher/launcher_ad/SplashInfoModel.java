/*
 * Parcelable wrapper for the list of splash entries; LauncherAdManager stores it under its fixed
 * key and picks the current splash from it.
 */
package com.ralmevia.queen.launcher.launcher_ad;

import android.os.Parcel;
import android.os.Parcelable;

import com.quavatro.ingkee.base.utils.ProguardKeep;

import java.util.ArrayList;

public class SplashInfoModel implements Parcelable, ProguardKeep {
    public ArrayList<SplashModel> flash_page;

    public SplashInfoModel() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Written as a typed list and read back with SplashModel.CREATOR, so each entry goes
        // through SplashModel's own writeToParcel.
        dest.writeTypedList(this.flash_page);
    }

    public SplashInfoModel(Parcel in) {
        // A null list written by writeTypedList comes back as null here, so readers still need to
        // check for an empty list.
        this.flash_page = in.createTypedArrayList(SplashModel.CREATOR);
    }

    public static final Creator<SplashInfoModel> CREATOR = new Creator<SplashInfoModel>() {
        @Override
        public SplashInfoModel createFromParcel(Parcel source) {
            return new SplashInfoModel(source);
        }

        @Override
        public SplashInfoModel[] newArray(int size) {
            return new SplashInfoModel[size];
        }
    };
}
