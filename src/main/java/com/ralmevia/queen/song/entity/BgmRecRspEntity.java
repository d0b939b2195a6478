/*
 * Response type for SongNetManager.getBgmRec, holding one recommended BgmDataEntity in data. It
 * extends BaseEntity but parcels only its own data field. writeToParcel nests data with
 * writeParcelable, and the Parcel constructor reads it back with BgmDataEntity's class loader.
 * writeToParcel does not call up to BaseEntity, so inherited state is not carried across a parcel.
 */
package com.ralmevia.queen.song.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.ralmevia.common.base.BaseEntity;
import com.quavatro.ingkee.base.utils.ProguardKeep;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class BgmRecRspEntity extends BaseEntity implements Parcelable, ProguardKeep {
    public static ChangeQuickRedirect changeQuickRedirect;

    public BgmDataEntity data;

    /**
     * Unmarshalling runs createFromParcel, then createFromParcelImpl, then the Parcel constructor;
     * a Robust patch can step in at the middle step.
     */
    public static final Parcelable.Creator<BgmRecRspEntity> CREATOR = new Parcelable.Creator<BgmRecRspEntity>() {

        public static ChangeQuickRedirect changeQuickRedirect;

        public BgmRecRspEntity createFromParcelImpl(Parcel parcel) {
            PatchProxyResult result = PatchProxy.proxy(new Object[]{parcel}, this, changeQuickRedirect, false, 2283, new Class[]{Parcel.class}, BgmRecRspEntity.class);
            if (result.isSupported) {
                return (BgmRecRspEntity) result.result;
            }
            return new BgmRecRspEntity(parcel);
        }

        public BgmRecRspEntity[] newArrayImpl(int i) {
            return new BgmRecRspEntity[i];
        }

        @Override // android.os.Parcelable.Creator
        public BgmRecRspEntity createFromParcel(Parcel parcel) {
            return createFromParcelImpl(parcel);
        }

        @Override // android.os.Parcelable.Creator
        public BgmRecRspEntity[] newArray(int i) {
            return newArrayImpl(i);
        }
    };

    public BgmRecRspEntity() {
    }

    @Override // android.os.Parcelable
    public int describeContents() {
        return 0;
    }

    @Override // android.os.Parcelable
    public void writeToParcel(Parcel parcel, int i) {
        if (PatchProxy.proxy(new Object[]{parcel, new Integer(i)}, this, changeQuickRedirect, false, 2282, new Class[]{Parcel.class, Integer.class}, Void.class).isSupported) {
            return;
        }
        // A null data is written as a null marker and reads back as null.
        parcel.writeParcelable(this.data, i);
    }

    public BgmRecRspEntity(Parcel parcel) {
        this.data = (BgmDataEntity) parcel.readParcelable(BgmDataEntity.class.getClassLoader());
    }
}
