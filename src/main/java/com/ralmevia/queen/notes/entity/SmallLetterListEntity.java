/*
 * Holds a list of SmallLetterEntity items plus the is_last_page flag and an all_count total,
 * parceled for passing between Android components. The write and read sides use the same order:
 * two ints, then a typed list whose elements are rebuilt through SmallLetterEntity.CREATOR.
 */
package com.ralmevia.queen.notes.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.ralmevia.common.base.BaseEntity;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.List;

public class SmallLetterListEntity extends BaseEntity implements Parcelable {
    public static ChangeQuickRedirect changeQuickRedirect;
    public int is_last_page;
    public int all_count;
    public List<SmallLetterEntity> list;


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        if(PatchProxy.proxy(new Object[]{dest, new Integer(flags)}, this, changeQuickRedirect, false, 3373, new Class[]{Parcel.class, Integer.class}, Void.class).isSupported) {
            return;
        }

        dest.writeInt(this.is_last_page);
        dest.writeInt(this.all_count);
        // writeTypedList stores the size and then each element; a null list is written as size -1
        // and read back as null by createTypedArrayList.
        dest.writeTypedList(this.list);
    }

    public SmallLetterListEntity(Parcel in) {
        this.is_last_page = in.readInt();
        this.all_count = in.readInt();
        // Elements are created with SmallLetterEntity's CREATOR, so its read order must match what
        // its writeToParcel wrote for each item.
        this.list = in.createTypedArrayList(SmallLetterEntity.CREATOR);
    }

    public SmallLetterListEntity() {
    }

    public static final Parcelable.Creator<SmallLetterListEntity> CREATOR = new Parcelable.Creator<SmallLetterListEntity>() {
        // Robust hot-patch hook for this creator
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public SmallLetterListEntity createFromParcel(Parcel source) {
            // Robust patch check before the default constructor path.
            PatchProxyResult result = PatchProxy.proxy(new Object[]{source}, this, changeQuickRedirect, false, 3371, new Class[]{Parcel.class}, SmallLetterListEntity.class);
            if (result.isSupported) {
                return (SmallLetterListEntity) result.result;
            } else {
                return new SmallLetterListEntity(source);
            }

        }

        @Override
        public SmallLetterListEntity[] newArray(int size) {
            return new SmallLetterListEntity[size];
        }
    };
}
