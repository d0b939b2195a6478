/*
 * Parcelable holder for a single string, add_friend_text, used as the data of
 * RelationConfigEntity. That string is the whole parcel payload: writeToParcel writes it and the
 * Parcel constructor reads it back from the same position. CREATOR builds instances from a parcel
 * through createEntity.
 */
package com.ralmevia.queen.relation.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.quavatro.ingkee.base.utils.ProguardKeep;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class RelationDataEntity implements Parcelable, ProguardKeep {
    public static ChangeQuickRedirect changeQuickRedirect;

    public String add_friend_text;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // When PatchProxy reports isSupported, a replacement body has run and the string is not
        // written here.
        if (PatchProxy.proxy(new Object[]{dest, flags}, this, changeQuickRedirect, false, 482, new Class[]{Parcel.class, Integer.class}, Void.class).isSupported)
            return;
        // writeString accepts null and readString returns it, so a missing text survives the round
        // trip as null.
        dest.writeString(this.add_friend_text);
    }

    public RelationDataEntity() {
    }

    public RelationDataEntity(Parcel in) {
        this.add_friend_text = in.readString();
    }

    public static final Parcelable.Creator<RelationDataEntity> CREATOR = new Parcelable.Creator<RelationDataEntity>() {

        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public RelationDataEntity[] newArray(int size) {
            return createEntityArray(size);
        }

        @Override
        public RelationDataEntity createFromParcel(Parcel source) {
            return createEntity(source);
        }

        public RelationDataEntity createEntity(Parcel source) {
            // A supported patch result replaces construction from the parcel.
            PatchProxyResult result = PatchProxy.proxy(new Object[]{source}, this, changeQuickRedirect, false, 484, new Class[]{Parcel.class}, RelationDataEntity.class);
            if (result.isSupported)
                return (RelationDataEntity) result.result;
            return new RelationDataEntity(source);
        }

        public RelationDataEntity[] createEntityArray(int size) {
            return new RelationDataEntity[size];
        }
    };
}
