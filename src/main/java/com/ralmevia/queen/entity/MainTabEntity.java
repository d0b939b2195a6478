/*
 * Represents one main tab by its tab_name string, which is the only value parcelled. writeToParcel
 * writes it, and the Parcel constructor reads it back. CREATOR does the construction unless a
 * Robust patch returns an object first. MainTabRspEntity rebuilds its tab list through this
 * CREATOR.
 */
package com.ralmevia.queen.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.ralmevia.common.base.BaseEntity;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class MainTabEntity extends BaseEntity implements Parcelable{
    public static ChangeQuickRedirect changeQuickRedirect;
    public String tab_name;

    public static final Creator<MainTabEntity> CREATOR = new Creator<MainTabEntity>() {
        @Override
        public MainTabEntity createFromParcel(Parcel in) {
            // createTypedArrayList in MainTabRspEntity calls this once per list element, so a
            // patch here also changes how tab lists are read.
            PatchProxyResult result = PatchProxy.proxy(new Object[]{in}, this, changeQuickRedirect, false, 1738, new Class[]{Parcel.class}, MainTabEntity.class);
            if (result.isSupported) {
                return (MainTabEntity) result.result;
            }
            return new MainTabEntity(in);
        }

        @Override
        public MainTabEntity[] newArray(int size) {
            return new MainTabEntity[size];
        }
    };

    public MainTabEntity() {
    }

    public MainTabEntity(Parcel in) {
        tab_name = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        if (PatchProxy.proxy(new Object[]{parcel, new Integer(i)}, this, changeQuickRedirect, false, 1736, new Class[]{Parcel.class, Integer.class}, Void.class).isSupported) {
            return;
        }
        parcel.writeString(tab_name);
    }
}
