/*
 * Carries one background-music item together with an int tab_type, and moves them between
 * components as a Parcelable. writeToParcel writes bgm first and tab_type second, and the Parcel
 * constructor reads them back in that same order. Changing the order on one side without the other
 * corrupts every value read after the mismatch. BgmListEntity and BgmRecRspEntity rebuild it
 * through CREATOR.
 */
package com.ralmevia.queen.song.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.quavatro.ingkee.base.utils.ProguardKeep;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class BgmDataEntity implements Parcelable, ProguardKeep {
    public static ChangeQuickRedirect changeQuickRedirect;

    public int tab_type;
    public BgmEntity bgm;

    /**
     * Parcel readers call createFromParcel, which goes through createFromParcelImpl so a Robust
     * patch can take over construction; newArray is not patched.
     */
    public static final Parcelable.Creator<BgmDataEntity> CREATOR = new Parcelable.Creator<BgmDataEntity>() {

        public static ChangeQuickRedirect changeQuickRedirect;

        public BgmDataEntity createFromParcelImpl(Parcel parcel) {
            PatchProxyResult result = PatchProxy.proxy(new Object[]{parcel}, this, changeQuickRedirect, false, 2295, new Class[]{Parcel.class}, BgmDataEntity.class);
            if (result.isSupported) {
                return (BgmDataEntity) result.result;
            }
            return new BgmDataEntity(parcel);
        }

        public BgmDataEntity[] newArrayImpl(int i) {
            return new BgmDataEntity[i];
        }

        @Override // android.os.Parcelable.Creator
        public BgmDataEntity createFromParcel(Parcel parcel) {
            return createFromParcelImpl(parcel);
        }

        @Override // android.os.Parcelable.Creator
        public BgmDataEntity[] newArray(int i) {
            return newArrayImpl(i);
        }
    };

    public BgmDataEntity() {
    }

    @Override // android.os.Parcelable
    public int describeContents() {
        return 0;
    }

    @Override // android.os.Parcelable
    public void writeToParcel(Parcel parcel, int i) {
        if (PatchProxy.proxy(new Object[]{parcel, new Integer(i)}, this, changeQuickRedirect, false, 2287, new Class[]{Parcel.class, Integer.class}, Void.class).isSupported) {
            return;
        }
        // writeParcelable stores the nested object's class name ahead of its fields, and a null
        // bgm is written as a null marker that reads back as null.
        parcel.writeParcelable(this.bgm, i);
        parcel.writeInt(this.tab_type);
    }

    public BgmDataEntity(Parcel parcel) {
        // Passing BgmEntity's own class loader lets readParcelable resolve the app class named in
        // the parcel.
        this.bgm = (BgmEntity) parcel.readParcelable(BgmEntity.class.getClassLoader());
        this.tab_type = parcel.readInt();
    }
}
