/*
 * Wraps the recommended-declaration response: a BaseEntity whose data holds a
 * RecDeclarationDataEntity, which in turn carries the list of recommended declarations.
 */
package com.wellara.assassin.ex_declaration.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.ralmevia.common.base.BaseEntity;
import com.quavatro.ingkee.base.utils.ProguardKeep;

/**
 * 语音宣言返回实体
 */
public class RecDeclaraRspEntity extends BaseEntity implements Parcelable, ProguardKeep {
    public RecDeclarationDataEntity data;

    public RecDeclaraRspEntity() {
    }

    protected RecDeclaraRspEntity(Parcel in) {
        // Reads back the nested data written by writeToParcel, using the class loader to find
        // RecDeclarationDataEntity's CREATOR; null stays null.
        this.data = in.readParcelable(RecDeclarationDataEntity.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(this.data, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Rebuilds the response through the protected Parcel constructor.
     */
    public static final Creator<RecDeclaraRspEntity> CREATOR = new Creator<RecDeclaraRspEntity>() {
        @Override
        public RecDeclaraRspEntity createFromParcel(Parcel source) {
            return new RecDeclaraRspEntity(source);
        }

        @Override
        public RecDeclaraRspEntity[] newArray(int size) {
            return new RecDeclaraRspEntity[size];
        }
    };
}
