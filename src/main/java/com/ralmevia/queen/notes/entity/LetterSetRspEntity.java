/*
 * Response wrapper around one LetterSetEntity that can cross an Android Parcel by nesting that
 * entity. Only data travels; any state from BaseEntity is neither written nor restored.
 */
package com.ralmevia.queen.notes.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.ralmevia.common.base.BaseEntity;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class LetterSetRspEntity extends BaseEntity implements Parcelable {
    public static ChangeQuickRedirect changeQuickRedirect;

    public LetterSetEntity data;

    public LetterSetRspEntity(Parcel in) {
        // Uses LetterSetEntity's class loader so readParcelable can resolve its CREATOR; a null
        // written earlier comes back null.
        this.data = in.readParcelable(LetterSetEntity.class.getClassLoader());
    }

    public LetterSetRspEntity() {

    }

    public static final Creator<LetterSetRspEntity> CREATOR = new Creator<LetterSetRspEntity>() {
        // Robust hot-patch hook for this creator
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public LetterSetRspEntity createFromParcel(Parcel in) {
            // Returns the patched result when a Robust patch supports this call, else builds from
            // the Parcel.
            PatchProxyResult result = PatchProxy.proxy(new Object[]{in}, this, changeQuickRedirect, false, 3362, new Class[]{Parcel.class}, LetterSetRspEntity.class);
            if (result.isSupported) {
                return (LetterSetRspEntity) result.result;
            } else {
                return new LetterSetRspEntity(in);
            }

        }

        @Override
        public LetterSetRspEntity[] newArray(int size) {
            // Parcel calls this to allocate typed arrays when reading Parcelable arrays; entries
            // start null.
            return new LetterSetRspEntity[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }


    @Override
    public void writeToParcel(Parcel dest, int flag) {
        if(PatchProxy.proxy(new Object[]{dest, new Integer(flag)}, this, changeQuickRedirect, false, 3368, new Class[]{Parcel.class, Integer.class}, Void.class).isSupported) {
            return;
        }

        // The nested write keeps the caller's flags.
        dest.writeParcelable(this.data, flag);
    }
}
