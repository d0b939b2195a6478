/*
 * Settings returned by the meta request, made Parcelable so they can cross Android component
 * boundaries. The presenter uses countdown as the match timeout in seconds and interval to start
 * polling, and passes the whole entity to the view.
 */
package com.wellara.assassin.anonymous.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.quavatro.ingkee.base.utils.ProguardKeep;

import java.util.List;

public class AnonymousMetaEntity implements Parcelable, ProguardKeep {



    public int remaining;
    /**
     * Seconds before a pending match request is given up; the presenter falls back to 30 when no
     * meta is cached.
     */
    public int countdown;
    public List<String> hobby_icon;
    public List<String> portrait;
    public List<String> tips;
    public int online;
    /**
     * Passed to the polling request; a value of 0 or less means polling never starts.
     */
    public int interval;
    public int display;

    public AnonymousMetaEntity() {
    }


    public static final Creator<AnonymousMetaEntity> CREATOR = new Creator<AnonymousMetaEntity>() {
        @Override
        public AnonymousMetaEntity createFromParcel(Parcel in) {
            return new AnonymousMetaEntity(in);
        }

        @Override
        public AnonymousMetaEntity[] newArray(int size) {
            return new AnonymousMetaEntity[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Parcel stores values by position, not name, so this order (display, remaining, countdown,
     * three lists, online, interval) must match the reads in the Parcel constructor exactly; a new
     * field must be added to both at the same place.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.display);
        dest.writeInt(this.remaining);
        dest.writeInt(this.countdown);
        dest.writeStringList(this.hobby_icon);
        dest.writeStringList(this.portrait);
        dest.writeStringList(this.tips);
        dest.writeInt(this.online);
        dest.writeInt(this.interval);
    }

    /**
     * Reads in exactly the order writeToParcel writes; any mismatch shifts every later value.
     */
    protected AnonymousMetaEntity(Parcel in) {
        this.display = in.readInt();
        this.remaining = in.readInt();
        this.countdown = in.readInt();
        this.hobby_icon = in.createStringArrayList();
        this.portrait = in.createStringArrayList();
        this.tips = in.createStringArrayList();
        this.online = in.readInt();
        this.interval = in.readInt();
    }
}
