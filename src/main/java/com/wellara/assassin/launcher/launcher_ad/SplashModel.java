/*
 * One splash ad entry: an image reference, an optional tap link, a type, an active window in epoch
 * seconds, a display delay in milliseconds and a skip flag. LauncherAdManager picks entries by
 * their window, and AdLauncherActivity uses the delay and the skip flag for its countdown.
 */
package com.wellara.assassin.launcher.launcher_ad;

import android.os.Parcel;
import android.os.Parcelable;

import com.quavatro.ingkee.base.utils.ProguardKeep;

public class SplashModel implements Parcelable, ProguardKeep {
    /**
     * The flash_type value that makes LauncherAdManagerClosure2 start image downloads.
     */
    public static final String FLASH_NORMAL = "normal";

    public String image;
    public String link;
    public String flash_type;

    /**
     * Seconds since the epoch; LauncherAdManager picks an entry only when the current second lies
     * strictly between start_time and end_time.
     */
    public int start_time;
    public int end_time;

    /**
     * Defaults to 3000 ms for instances built with the no-argument constructor; AdLauncherActivity
     * counts it down in whole seconds and moves on at once below 1000.
     */
    public int delay_time = 3000;
    public boolean skip;

    public static final Creator<SplashModel> CREATOR = new Creator<SplashModel>() {
        @Override
        public SplashModel createFromParcel(Parcel source) {
            return new SplashModel(source);
        }

        @Override
        public SplashModel[] newArray(int size) {
            return new SplashModel[size];
        }
    };

    public SplashModel() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The write order here must match the read order in the parcel constructor below; skip travels
     * as a single byte, 1 or 0.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.image);
        dest.writeString(this.link);
        dest.writeInt(this.start_time);
        dest.writeInt(this.end_time);
        dest.writeInt(this.delay_time);
        dest.writeByte(skip ? (byte) 1 : (byte) 0);
    }

    protected SplashModel(Parcel in) {
        this.image = in.readString();
        this.link = in.readString();
        this.start_time = in.readInt();
        this.end_time = in.readInt();
        this.delay_time = in.readInt();
        this.skip = in.readByte() != 0;
    }
}
