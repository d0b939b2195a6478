/*
 * Wraps a DeclarationGuideEntity as the data of a BaseEntity response and parcels that nested
 * object.
 */
package com.wellara.assassin.ex_declaration.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.ralmevia.common.base.BaseEntity;
import com.quavatro.ingkee.base.utils.ProguardKeep;

public class DeclarationGuideRspEntity extends BaseEntity implements Parcelable, ProguardKeep {
    public DeclarationGuideEntity data;

    public DeclarationGuideRspEntity() {
    }

    protected DeclarationGuideRspEntity(Parcel in) {
        // The class loader lets Parcel locate DeclarationGuideEntity's CREATOR; a null data
        // written by writeParcelable reads back as null.
        this.data = in.readParcelable(DeclarationGuideEntity.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeParcelable records the class name before the object's fields, and the read above
        // relies on that.
        dest.writeParcelable(this.data, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<DeclarationGuideRspEntity> CREATOR = new Creator<DeclarationGuideRspEntity>() {
        @Override
        public DeclarationGuideRspEntity createFromParcel(Parcel source) {
            return new DeclarationGuideRspEntity(source);
        }

        @Override
        public DeclarationGuideRspEntity[] newArray(int size) {
            return new DeclarationGuideRspEntity[size];
        }
    };
}
