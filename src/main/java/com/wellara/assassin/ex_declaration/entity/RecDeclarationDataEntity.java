/*
 * Holds the list of recommended declarations and parcels it as a typed list of
 * RecDeclarationEntity.
 */
package com.wellara.assassin.ex_declaration.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.quavatro.ingkee.base.utils.ProguardKeep;

import java.util.ArrayList;

public class RecDeclarationDataEntity implements Parcelable, ProguardKeep {

    public ArrayList<RecDeclarationEntity> declaration_list;//语音宣言展示列表


    public RecDeclarationDataEntity() {

    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeTypedList stores the size and then each entry through its own writeToParcel. A null
        // list is written as a marker, so it reads back as null.
        dest.writeTypedList(this.declaration_list);
    }

    protected RecDeclarationDataEntity(Parcel in) {
        // Must use RecDeclarationEntity.CREATOR, the same type written above, so that each element
        // is rebuilt field by field.
        this.declaration_list = in.createTypedArrayList(RecDeclarationEntity.CREATOR);
    }

    public static final Creator<RecDeclarationDataEntity> CREATOR = new Creator<RecDeclarationDataEntity>() {
        @Override
        public RecDeclarationDataEntity createFromParcel(Parcel source) {
            return new RecDeclarationDataEntity(source);
        }

        @Override
        public RecDeclarationDataEntity[] newArray(int size) {
            return new RecDeclarationDataEntity[size];
        }
    };
}
