/*
 * Parcelable response wrapper around one RelationDataEntity, so the relation config can be put
 * into an Intent or Bundle. writeToParcel and the Parcel constructor must stay in step: one writes
 * data with writeParcelable and the other reads it back with readParcelable. CREATOR routes
 * Android's unparceling through createEntity to that constructor.
 */
package com.ralmevia.queen.relation.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.ralmevia.common.base.BaseEntity;
import com.quavatro.ingkee.base.utils.ProguardKeep;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class RelationConfigEntity extends BaseEntity implements Parcelable, ProguardKeep {
    public static ChangeQuickRedirect changeQuickRedirect;

    public RelationDataEntity data;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // When PatchProxy reports isSupported, a replacement body has already run and this one is
        // skipped.
        if (PatchProxy.proxy(new Object[]{dest, flags}, this, changeQuickRedirect, false, 483, new Class[]{Parcel.class, Integer.class}, Void.class).isSupported)
            return;
        // A null data is written as a null marker, so readParcelable in the constructor gives null
        // back rather than an object.
        dest.writeParcelable(this.data, flags);
    }

    public RelationConfigEntity() {
    }

    public RelationConfigEntity(Parcel in) {
        // The class loader of RelationDataEntity is passed so the nested object's CREATOR can be
        // found while reading.
        this.data = in.readParcelable(RelationDataEntity.class.getClassLoader());
    }

    public static final Parcelable.Creator<RelationConfigEntity> CREATOR = new Parcelable.Creator<RelationConfigEntity>() {

        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public RelationConfigEntity[] newArray(int size) {
            return createEntityArray(size);
        }

        @Override
        public RelationConfigEntity createFromParcel(Parcel source) {
            return createEntity(source);
        }

        public RelationConfigEntity createEntity(Parcel source) {
            // A supported PatchProxy result is returned in place of an entity built from the
            // parcel.
            PatchProxyResult proxy = PatchProxy.proxy(new Object[]{source}, this, changeQuickRedirect, false, 485, new Class[]{Parcel.class}, RelationConfigEntity.class);
            if (proxy.isSupported)
                return (RelationConfigEntity) proxy.result;
            return new RelationConfigEntity(source);
        }

        public RelationConfigEntity[] createEntityArray(int size) {
            return new RelationConfigEntity[size];
        }
    };
}
