/*
 * Holds a response that carries a creation time and a DeclarationVoiceEntity payload, and makes it
 * a Parcelable whose write side and read side both handle no fields. The nested CREATOR builds
 * instances through readEntity, which first lets a PatchProxy hook supply the object.
 */
package com.ralmevia.queen.ex_declaration.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.ralmevia.common.base.BaseEntity;
import com.quavatro.ingkee.base.utils.ProguardKeep;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class BaseDeclarationEntity extends BaseEntity implements Parcelable, ProguardKeep {
    public static ChangeQuickRedirect changeQuickRedirect;
    public int create_time;
    public DeclarationVoiceEntity data;

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes nothing, so any field added here must also be read back, in the same order, by the
     * Parcel constructor.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }

    public static final Creator<BaseDeclarationEntity> CREATOR = new Creator<BaseDeclarationEntity>() {
        public static ChangeQuickRedirect changeQuickRedirect;

        // When PatchProxy reports the call as supported, the hook's result is returned in place of
        // the normal construction.
        public BaseDeclarationEntity readEntity(Parcel source) {
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{source}, this, changeQuickRedirect, false, 6019, new Class[]{Parcel.class}, BaseDeclarationEntity.class);
            if (proxyResult.isSupported) {
                return (BaseDeclarationEntity) proxyResult.result;
            }
            return new BaseDeclarationEntity(source);
        }

        @Override
        public BaseDeclarationEntity createFromParcel(Parcel source) {
            return readEntity(source);
        }

        public BaseDeclarationEntity[] allocArray(int size) {
            return new BaseDeclarationEntity[size];
        }

        @Override
        public BaseDeclarationEntity[] newArray(int size) {
            return allocArray(size);
        }
    };

    public BaseDeclarationEntity() {
    }

    /**
     * Reads nothing, which matches writeToParcel, so create_time and data keep their defaults of 0
     * and null.
     */
    public BaseDeclarationEntity(Parcel in) {
    }
}
