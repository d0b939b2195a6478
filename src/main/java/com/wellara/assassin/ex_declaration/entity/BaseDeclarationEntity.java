/*
 * Holds a voice declaration response: a creation time plus a DeclarationVoiceEntity with the
 * declaration details. It extends BaseEntity and exposes the Parcelable CREATOR that Android uses
 * to rebuild instances from a Parcel.
 */
package com.wellara.assassin.ex_declaration.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.ralmevia.common.base.BaseEntity;
import com.quavatro.ingkee.base.utils.ProguardKeep;

/**
 * 语音宣言返回实体
 */
public class BaseDeclarationEntity extends BaseEntity implements android.os.Parcelable, ProguardKeep {

    public int create_time;//宣言创建时间
    public DeclarationVoiceEntity data;//语音宣言中的数据信息

    public BaseDeclarationEntity() {

    }

    protected BaseDeclarationEntity(Parcel in) {
    }

    /**
     * createFromParcel hands the Parcel to the protected constructor, and newArray supplies the
     * typed arrays that Parcel's array reads need.
     */
    public static final Creator<BaseDeclarationEntity> CREATOR = new Creator<BaseDeclarationEntity>() {
        @Override
        public BaseDeclarationEntity createFromParcel(Parcel source) {
            return new BaseDeclarationEntity(source);
        }

        @Override
        public BaseDeclarationEntity[] newArray(int size) {
            return new BaseDeclarationEntity[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }
}
