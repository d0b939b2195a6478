/*
 * Response wrapper whose data field carries a SmallLetterListEntity and can be passed through an
 * Android Parcel. Only data is parceled; whatever BaseEntity holds is not written or read here, so
 * it comes back at its default after a round trip.
 */
package com.ralmevia.queen.notes.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.ralmevia.common.base.BaseEntity;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class LetterListRspEntity extends BaseEntity implements Parcelable{
    public static ChangeQuickRedirect changeQuickRedirect;

    public SmallLetterListEntity data;

    public LetterListRspEntity(Parcel in) {
        // The class loader of SmallLetterListEntity lets the Parcel find that type's CREATOR; a
        // null data written by writeParcelable reads back as null.
        this.data = in.readParcelable(SmallLetterListEntity.class.getClassLoader());
    }

    public LetterListRspEntity() {

    }

    public static final Creator<LetterListRspEntity> CREATOR = new Creator<LetterListRspEntity>() {
        // Robust hot-patch hook for this creator
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public LetterListRspEntity createFromParcel(Parcel in) {
            // A supported Robust patch supplies the object instead of the Parcel constructor.
            PatchProxyResult result = PatchProxy.proxy(new Object[]{in}, this, changeQuickRedirect, false, 3365, new Class[]{Parcel.class}, LetterListRspEntity.class);
            if (result.isSupported) {
                return (LetterListRspEntity) result.result;
            } else {
                return new LetterListRspEntity(in);
            }

        }

        @Override
        public LetterListRspEntity[] newArray(int size) {
            return new LetterListRspEntity[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }


    @Override
    public void writeToParcel(Parcel dest, int flag) {
        if(PatchProxy.proxy(new Object[]{dest, new Integer(flag)}, this, changeQuickRedirect, false, 3369, new Class[]{Parcel.class, Integer.class}, Void.class).isSupported) {
            return;
        }

        // flag is forwarded so the nested entity sees the same write flags.
        dest.writeParcelable(this.data, flag);
    }
}
