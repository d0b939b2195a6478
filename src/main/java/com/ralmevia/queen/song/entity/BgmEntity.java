/*
 * Describes one background-music track by id, singer, title, url, picture and duration, parcelled
 * as a flat sequence of values. writeToParcel emits a long, four strings and a long, and the
 * Parcel constructor reads them back in exactly that order. Parcel keeps no field names, so
 * reordering one side shifts every later value. It reaches other components nested inside
 * BgmDataEntity.
 */
package com.ralmevia.queen.song.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.quavatro.ingkee.base.utils.ProguardKeep;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class BgmEntity implements Parcelable, ProguardKeep {

    public static ChangeQuickRedirect changeQuickRedirect;

    public long id;
    public String singer;
    public String title;
    public String url;
    public String picture;
    public long duration;


    /**
     * createFromParcel passes through createFromParcelImpl so an installed Robust patch can build
     * the object; otherwise the Parcel constructor builds it.
     */
    public static final Parcelable.Creator<BgmEntity> CREATOR = new Parcelable.Creator<BgmEntity>() {

        public static ChangeQuickRedirect changeQuickRedirect;

        public BgmEntity createFromParcelImpl(Parcel parcel) {
            PatchProxyResult result = PatchProxy.proxy(new Object[]{parcel}, this, changeQuickRedirect, false, 2266, new Class[]{Parcel.class}, BgmEntity.class);
            if (result.isSupported) {
                return (BgmEntity) result.result;
            }
            return new BgmEntity(parcel);
        }

        public BgmEntity[] newArrayImpl(int i) {
            return new BgmEntity[i];
        }

        @Override // android.os.Parcelable.Creator
        public BgmEntity createFromParcel(Parcel parcel) {
            return createFromParcelImpl(parcel);
        }

        @Override // android.os.Parcelable.Creator
        public BgmEntity[] newArray(int i) {
            return newArrayImpl(i);
        }
    };

    /**
     * Leaves the numbers at 0 and the strings at null.
     */
    public BgmEntity() {
    }

    @Override // android.os.Parcelable
    public int describeContents() {
        return 0;
    }

    @Override // android.os.Parcelable
    public void writeToParcel(Parcel parcel, int i) {
        if (PatchProxy.proxy(new Object[]{parcel, new Integer(i)}, this, changeQuickRedirect, false, 2291, new Class[]{Parcel.class, Integer.class}, Void.class).isSupported) {
            return;
        }
        // writeString accepts null and the matching readString returns null, so missing text
        // round-trips as null rather than as an empty string.
        parcel.writeLong(this.id);
        parcel.writeString(this.singer);
        parcel.writeString(this.title);
        parcel.writeString(this.url);
        parcel.writeString(this.picture);
        parcel.writeLong(this.duration);
    }

    /**
     * Must mirror writeToParcel. For example, swapping the reads of singer and title would
     * silently exchange the two values, because both are strings and no error is raised.
     */
    public BgmEntity(Parcel parcel) {
        this.id = parcel.readLong();
        this.singer = parcel.readString();
        this.title = parcel.readString();
        this.url = parcel.readString();
        this.picture = parcel.readString();
        this.duration = parcel.readLong();
    }
}
