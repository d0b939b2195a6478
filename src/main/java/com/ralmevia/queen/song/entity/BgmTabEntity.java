/*
 * Describes one background-music tab by a title and an int tab_type, and parcels it as a string
 * followed by an int. The Parcel constructor reads the same two values in the same order; because
 * Parcel keeps no names, swapping the order on one side would read the values as the wrong types.
 * Lists of these tabs travel inside BgmTabRspEntity.
 */
package com.ralmevia.queen.song.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.quavatro.ingkee.base.utils.ProguardKeep;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class BgmTabEntity implements Parcelable, ProguardKeep {
    public static ChangeQuickRedirect changeQuickRedirect;

    public String title;
    public int tab_type;

    /**
     * createFromParcel routes through createFromParcelImpl so an installed Robust patch may build
     * the tab; otherwise the Parcel constructor builds it.
     */
    public static final Parcelable.Creator<BgmTabEntity> CREATOR = new Parcelable.Creator<BgmTabEntity>() {

        public static ChangeQuickRedirect changeQuickRedirect;

        public BgmTabEntity createFromParcelImpl(Parcel parcel) {
            PatchProxyResult result = PatchProxy.proxy(new Object[]{parcel}, this, changeQuickRedirect, false, 2289, new Class[]{Parcel.class}, BgmTabEntity.class);
            if (result.isSupported) {
                return (BgmTabEntity) result.result;
            }
            return new BgmTabEntity(parcel);
        }

        public BgmTabEntity[] newArrayImpl(int i) {
            return new BgmTabEntity[i];
        }

        @Override // android.os.Parcelable.Creator
        public BgmTabEntity createFromParcel(Parcel parcel) {
            return createFromParcelImpl(parcel);
        }

        @Override // android.os.Parcelable.Creator
        public BgmTabEntity[] newArray(int i) {
            return newArrayImpl(i);
        }
    };

    public BgmTabEntity() {
    }

    @Override // android.os.Parcelable
    public int describeContents() {
        return 0;
    }

    @Override // android.os.Parcelable
    public void writeToParcel(Parcel parcel, int i) {
        if (PatchProxy.proxy(new Object[]{parcel, new Integer(i)}, this, changeQuickRedirect, false, 2280, new Class[]{Parcel.class, Integer.class}, Void.class).isSupported) {
            return;
        }
        // A null title is written and read back as null.
        parcel.writeString(this.title);
        parcel.writeInt(this.tab_type);
    }

    public BgmTabEntity(Parcel parcel) {
        this.title = parcel.readString();
        this.tab_type = parcel.readInt();
    }
}
