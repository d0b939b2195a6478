/*
 * Holds the splash list as a Parcelable and is the object LauncherAdManager stores under its cache
 * key. Parceling writes and reads only flash_page, with each entry going through SplashModel's own
 * parcel format.
 */
package com.wellara.assassin.launcher.launcher_ad;

import android.os.Parcel;
import android.os.Parcelable;

import com.quavatro.ingkee.base.utils.ProguardKeep;

import java.util.ArrayList;

public class SplashInfoModel implements Parcelable, ProguardKeep {
    public ArrayList<SplashModel> flash_page;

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

    public SplashInfoModel() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // A null list is written as null by writeTypedList, and createTypedArrayList reads it back
        // as null.
        dest.writeTypedList(this.flash_page);
    }

    protected SplashInfoModel(Parcel in) {
        this.flash_page = in.createTypedArrayList(SplashModel.CREATOR);
    }
}
