/*
 * Wraps a single BgmListEntity as data in a response-shaped container that can be parcelled.
 * writeToParcel nests data with writeParcelable and the Parcel constructor reads it back with
 * readParcelable, so the list and its items travel as one unit. A null data is carried as null.
 */
package com.ralmevia.queen.song.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.quavatro.ingkee.base.utils.ProguardKeep;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class BgmListRspEntity implements Parcelable, ProguardKeep {
    public static ChangeQuickRedirect changeQuickRedirect;

    public BgmListEntity data;

    /**
     * createFromParcel delegates to createFromParcelImpl, which lets a Robust patch build the
     * instance before falling back to the Parcel constructor.
     */
    public static final Parcelable.Creator<BgmListRspEntity> CREATOR = new Parcelable.Creator<BgmListRspEntity>() {

        public static ChangeQuickRedirect changeQuickRedirect;

        public BgmListRspEntity createFromParcelImpl(Parcel parcel) {
            PatchProxyResult result = PatchProxy.proxy(new Object[]{parcel}, this, changeQuickRedirect, false, 2277, new Class[]{Parcel.class}, BgmListRspEntity.class);
            if (result.isSupported) {
                return (BgmListRspEntity) result.result;
            }
            return new BgmListRspEntity(parcel);
        }

        public BgmListRspEntity[] newArrayImpl(int i) {
            return new BgmListRspEntity[i];
        }

        @Override // android.os.Parcelable.Creator
        public BgmListRspEntity createFromParcel(Parcel parcel) {
            return createFromParcelImpl(parcel);
        }

        @Override // android.os.Parcelable.Creator
        public BgmListRspEntity[] newArray(int i) {
            return newArrayImpl(i);
        }
    };

    public BgmListRspEntity() {
    }

    @Override // android.os.Parcelable
    public int describeContents() {
        return 0;
    }

    @Override // android.os.Parcelable
    public void writeToParcel(Parcel parcel, int i) {
        if (PatchProxy.proxy(new Object[]{parcel, new Integer(i)}, this, changeQuickRedirect, false, 2294, new Class[]{Parcel.class, Integer.class}, Void.class).isSupported) {
            return;
        }
        // The flags value is passed on unchanged, so the nested list and its items are written
        // with the same flags.
        parcel.writeParcelable(this.data, i);
    }

    public BgmListRspEntity(Parcel parcel) {
        // BgmListEntity's class loader lets the class name written by writeParcelable resolve to
        // the app's class.
        this.data = (BgmListEntity) parcel.readParcelable(BgmListEntity.class.getClassLoader());
    }
}
