/*
 * Wraps a list of InterestTagItem groups so the whole set can be passed as one Parcelable.
 * writeTypedList hands each element to InterestTagItem.writeToParcel, and createTypedArrayList
 * rebuilds them with InterestTagItem.CREATOR. This class's parcel format therefore depends on the
 * field order that InterestTagItem uses.
 */
package com.ralmevia.queen.profile.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.quavatro.ingkee.base.utils.ProguardKeep;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.List;

/**
 * 兴趣标签item
 */

public class InterestItemEntity implements Parcelable, ProguardKeep {

    public static ChangeQuickRedirect changeQuickRedirect;

    public List<InterestTagItem> hobby;

    public InterestItemEntity() {
    }

    /**
     * Keeps the caller's list reference instead of copying it.
     */
    public InterestItemEntity(List<InterestTagItem> hobby) {
        this.hobby = hobby;
    }

    public InterestItemEntity(Parcel in) {
        // Each element is rebuilt through InterestTagItem.CREATOR, and a list that was written as
        // null comes back as null.
        hobby = in.createTypedArrayList(InterestTagItem.CREATOR);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        if (PatchProxy.proxy(new Object[]{dest, new Integer(flags)}, this, changeQuickRedirect, false, 3665, new Class[]{Parcel.class, Integer.class}, Void.class).isSupported) {
            return;
        }
        // Writes the list length followed by each element's own fields, which is the layout
        // createTypedArrayList expects.
        dest.writeTypedList(hobby);
    }

    /**
     * Creator that the platform finds by the name CREATOR; it delegates to the Parcel constructor.
     */
    public static final Parcelable.Creator<InterestItemEntity> CREATOR = new Parcelable.Creator<InterestItemEntity>() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public InterestItemEntity createFromParcel(Parcel source) {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[]{source}, this, changeQuickRedirect, false, 3668, new Class[]{Parcel.class}, InterestItemEntity.class);
            if (proxy.isSupported) {
                return (InterestItemEntity) proxy.result;
            }
            return new InterestItemEntity(source);
        }

        @Override
        public InterestItemEntity[] newArray(int size) {
            return new InterestItemEntity[size];
        }
    };

}
