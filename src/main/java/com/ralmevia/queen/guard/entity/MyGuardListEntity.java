/*
 * Holds one page of a guard list, passed through a Parcel: an optional featured guard_angel, the
 * page's GuardEntity items, a has_more flag and a next_token for requesting the following page.
 * Field order in writeToParcel must match the Parcel constructor exactly. The list relies on
 * GuardEntity.CREATOR to rebuild each element.
 */
package com.ralmevia.queen.guard.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.quavatro.ingkee.base.utils.ProguardKeep;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;

public class MyGuardListEntity implements Parcelable, ProguardKeep {
    public static ChangeQuickRedirect changeQuickRedirect;
    public GuardEntity guard_angel;
    public ArrayList<GuardEntity> list;
    public boolean has_more;
    public String next_token;

    public static final Creator<MyGuardListEntity> CREATOR = new Parcelable.Creator<MyGuardListEntity>() {
        public MyGuardListEntity parseParcel(Parcel in) {
            return new MyGuardListEntity(in);
        }

        public MyGuardListEntity[] newListArray(int size) {
            return new MyGuardListEntity[size];
        }

        @Override
        public MyGuardListEntity createFromParcel(Parcel in) {
            return parseParcel(in);
        }

        @Override
        public MyGuardListEntity[] newArray(int size) {
            return newListArray(size);
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Returns early when a Robust patch has taken over this method.
        if (PatchProxy.proxy(new Object[]{dest, new Integer(flags)}, this, changeQuickRedirect, false, 4268, new Class[]{Parcel.class, Integer.class}, Void.class).isSupported) {
            return;
        }
        dest.writeParcelable(this.guard_angel, flags);
        // writeTypedList stores the element count followed by each element; a null list is written
        // as a marker that createTypedArrayList turns back into null.
        dest.writeTypedList(this.list);
        dest.writeByte(this.has_more ? (byte) 1 : (byte) 0);
        dest.writeString(this.next_token);
    }

    public MyGuardListEntity() {
    }

    public MyGuardListEntity(Parcel in) {
        this.guard_angel = in.readParcelable(GuardEntity.class.getClassLoader());
        // GuardEntity.CREATOR is passed because a typed list carries no class name per element.
        this.list = in.createTypedArrayList(GuardEntity.CREATOR);
        this.has_more = in.readByte() != 0;
        this.next_token = in.readString();
    }
}
