/*
 * Pairs a type label with a list of tag strings, and can be passed as a Parcelable. writeToParcel
 * writes type and then the tag list, and the Parcel constructor reads them back in the same order
 * with createStringArrayList. A new field therefore has to be added to both methods in the same
 * position. A null tags list is written as null and comes back as null, not as an empty list.
 */
package com.ralmevia.queen.profile.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.quavatro.ingkee.base.utils.ProguardKeep;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.List;

public class HobbyEntity implements Parcelable, ProguardKeep {

    public static ChangeQuickRedirect changeQuickRedirect;

    public String type;
    public List<String> tags;

    public HobbyEntity() {

    }

    /**
     * Keeps the caller's list reference rather than a copy, so later changes to that list show
     * through here.
     */
    public HobbyEntity(String type, List<String> tags) {
        this.type = type;
        this.tags = tags;
    }

    public HobbyEntity(Parcel in) {
        type = in.readString();
        tags = in.createStringArrayList();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // flags is boxed only to fill the patch hook's argument array; the write itself does not
        // use it.
        if (PatchProxy.proxy(new Object[]{dest, new Integer(flags)}, this, changeQuickRedirect, false, 3670, new Class[]{Parcel.class, Integer.class}, Void.class).isSupported) {
            return;
        }
        dest.writeString(type);
        dest.writeStringList(tags);
    }

    /**
     * Creator that the platform finds by the name CREATOR. It delegates to the Parcel constructor,
     * so both always read the same layout.
     */
    public static final Parcelable.Creator<HobbyEntity> CREATOR = new Creator<HobbyEntity>() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public HobbyEntity createFromParcel(Parcel source) {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[]{source}, this, changeQuickRedirect, false, 3664, new Class[]{Parcel.class}, HobbyEntity.class);
            if (proxy.isSupported) {
                return (HobbyEntity) proxy.result;
            }
            return new HobbyEntity(source);
        }

        @Override
        public HobbyEntity[] newArray(int size) {
            return new HobbyEntity[size];
        }
    };
}
