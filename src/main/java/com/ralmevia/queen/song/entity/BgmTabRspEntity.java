/*
 * Holds a list of background-music tabs as data, parcelled as a single typed list. writeToParcel
 * uses writeTypedList, and the Parcel constructor rebuilds the list with createTypedArrayList and
 * BgmTabEntity.CREATOR, so the two calls must stay paired. A null list round-trips as null and an
 * empty one as empty.
 */
package com.ralmevia.queen.song.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.quavatro.ingkee.base.utils.ProguardKeep;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.ArrayList;

public class BgmTabRspEntity implements Parcelable, ProguardKeep {
    public static ChangeQuickRedirect changeQuickRedirect;

    public ArrayList<BgmTabEntity> data;

    /**
     * createFromParcel reaches the Parcel constructor through createFromParcelImpl, where a Robust
     * patch can take over.
     */
    public static final Parcelable.Creator<BgmTabRspEntity> CREATOR = new Parcelable.Creator<BgmTabRspEntity>() {

        public static ChangeQuickRedirect changeQuickRedirect;

        public BgmTabRspEntity createFromParcelImpl(Parcel parcel) {
            PatchProxyResult result = PatchProxy.proxy(new Object[]{parcel}, this, changeQuickRedirect, false, 2284, new Class[]{Parcel.class}, BgmTabRspEntity.class);
            if (result.isSupported) {
                return (BgmTabRspEntity) result.result;
            }
            return new BgmTabRspEntity(parcel);
        }

        public BgmTabRspEntity[] newArrayImpl(int i) {
            return new BgmTabRspEntity[i];
        }

        @Override // android.os.Parcelable.Creator
        public BgmTabRspEntity createFromParcel(Parcel parcel) {
            return createFromParcelImpl(parcel);
        }

        @Override // android.os.Parcelable.Creator
        public BgmTabRspEntity[] newArray(int i) {
            return newArrayImpl(i);
        }
    };

    public BgmTabRspEntity() {
    }

    @Override // android.os.Parcelable
    public int describeContents() {
        return 0;
    }

    @Override // android.os.Parcelable
    public void writeToParcel(Parcel parcel, int i) {
        if (PatchProxy.proxy(new Object[]{parcel, new Integer(i)}, this, changeQuickRedirect, false, 2279, new Class[]{Parcel.class, Integer.class}, Void.class).isSupported) {
            return;
        }
        // Elements are written one after another following the size, without class names, so the
        // reader must know the element type; this is why the constructor passes
        // BgmTabEntity.CREATOR.
        parcel.writeTypedList(this.data);
    }

    public BgmTabRspEntity(Parcel parcel) {
        this.data = parcel.createTypedArrayList(BgmTabEntity.CREATOR);
    }
}
