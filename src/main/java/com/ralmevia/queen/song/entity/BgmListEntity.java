/*
 * Holds a list of BgmDataEntity items plus a total_count, parcelled as a typed list followed by an
 * int. The Parcel constructor reads the list first and the count second, matching writeToParcel.
 * total_count travels separately, and nothing here ties it to list.size().
 */
package com.ralmevia.queen.song.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.quavatro.ingkee.base.utils.ProguardKeep;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.ArrayList;

public class BgmListEntity implements Parcelable, ProguardKeep {
    public static ChangeQuickRedirect changeQuickRedirect;

    public ArrayList<BgmDataEntity> list;
    public int total_count;

    /**
     * createFromParcel goes through createFromParcelImpl, where a Robust patch may construct the
     * object; newArray only allocates an array of the requested length.
     */
    public static final Parcelable.Creator<BgmListEntity> CREATOR = new Parcelable.Creator<BgmListEntity>() {

        public static ChangeQuickRedirect changeQuickRedirect;

        public BgmListEntity createFromParcelImpl(Parcel parcel) {
            PatchProxyResult result = PatchProxy.proxy(new Object[]{parcel}, this, changeQuickRedirect, false, 2264, new Class[]{Parcel.class}, BgmListEntity.class);
            if (result.isSupported) {
                return (BgmListEntity) result.result;
            }
            return new BgmListEntity(parcel);
        }

        public BgmListEntity[] newArrayImpl(int i) {
            return new BgmListEntity[i];
        }

        @Override // android.os.Parcelable.Creator
        public BgmListEntity createFromParcel(Parcel parcel) {
            return createFromParcelImpl(parcel);
        }

        @Override // android.os.Parcelable.Creator
        public BgmListEntity[] newArray(int i) {
            return newArrayImpl(i);
        }
    };

    public BgmListEntity() {
    }

    @Override // android.os.Parcelable
    public int describeContents() {
        return 0;
    }

    public BgmListEntity(Parcel parcel) {
        // createTypedArrayList rebuilds each element with BgmDataEntity.CREATOR. A list written as
        // null comes back null, and an empty list comes back empty.
        this.list = parcel.createTypedArrayList(BgmDataEntity.CREATOR);
        this.total_count = parcel.readInt();
    }

    @Override // android.os.Parcelable
    public void writeToParcel(Parcel parcel, int i) {
        if (PatchProxy.proxy(new Object[]{parcel, new Integer(i)}, this, changeQuickRedirect, false, 2275, new Class[]{Parcel.class, Integer.class}, Void.class).isSupported) {
            return;
        }
        // writeTypedList writes the size and then each element without class names, so reading
        // needs the element CREATOR used in the constructor; a null list is written as -1.
        parcel.writeTypedList(this.list);
        parcel.writeInt(this.total_count);
    }
}
