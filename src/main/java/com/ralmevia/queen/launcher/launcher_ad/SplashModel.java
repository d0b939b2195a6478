/*
 * One splash ad entry: image path or URL, click-through link, display window in epoch seconds,
 * display delay in milliseconds, type and a skip flag, made Parcelable for passing and storage.
 */
package com.ralmevia.queen.launcher.launcher_ad;

import android.os.Parcel;
import android.os.Parcelable;

import com.quavatro.ingkee.base.utils.ProguardKeep;

public class SplashModel implements Parcelable, ProguardKeep {
    /**
     * dispatchCallback and LauncherAdManagerClosure2 compare flash_type with this value.
     */
    public static final String FLASH_NORMAL = "normal";

    public String image;
    public String link;
    /**
     * start_time and end_time are epoch seconds, checked against System.currentTimeMillis() /
     * 1000.
     */
    public int start_time;
    public int end_time;
    /**
     * Milliseconds; defaults to 3000, which AdLauncherActivity turns into a 3-second countdown.
     * The Parcel constructor overwrites it with the stored value.
     */
    public int delay_time = 3000;
    public String flash_type;
    public boolean skip;

    public SplashModel() {
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them; changing one side without
     * the other shifts every later field.
     */
    public SplashModel(Parcel in) {
        this.image = in.readString();
        this.link = in.readString();
        this.start_time = in.readInt();
        this.end_time = in.readInt();
        this.delay_time = in.readInt();
        this.skip = in.readByte() != 0;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.image);
        dest.writeString(this.link);
        dest.writeInt(this.start_time);
        dest.writeInt(this.end_time);
        dest.writeInt(this.delay_time);
        // The boolean goes out as byte 1 or 0 and is read back as true for any byte other than
        // zero.
        dest.writeByte(skip ? (byte) 1 : (byte) 0);

    }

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
}
