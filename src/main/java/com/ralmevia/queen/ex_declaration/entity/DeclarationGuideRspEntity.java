/*
 * Wraps a DeclarationGuideEntity as the payload of a BaseEntity response and makes the wrapper
 * Parcelable. The only parcel content is the nested payload, written with writeParcelable and read
 * back with readParcelable using the payload's class loader. CREATOR goes through readEntity,
 * which a PatchProxy hook may answer first.
 */
package com.ralmevia.queen.ex_declaration.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.ralmevia.common.base.BaseEntity;
import com.quavatro.ingkee.base.utils.ProguardKeep;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

/**
 * 描述：宣言引导和复核提示
 */

public class DeclarationGuideRspEntity extends BaseEntity implements Parcelable, ProguardKeep {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Payload; a null value comes back as null, because writeParcelable and readParcelable carry
     * null through.
     */
    public DeclarationGuideEntity data;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        if (PatchProxy.proxy(new Object[]{dest, flags}, this, changeQuickRedirect, false, 6034, new Class[]{Parcel.class, Integer.class}, Void.class).isSupported) {
            return;
        }
        // The class name written ahead of the payload lets the reader find
        // DeclarationGuideEntity.CREATOR.
        dest.writeParcelable(this.data, flags);
    }

    public DeclarationGuideRspEntity() {
    }

    public static final Creator<DeclarationGuideRspEntity> CREATOR = new Creator<DeclarationGuideRspEntity>() {
        public static ChangeQuickRedirect changeQuickRedirect;

        public DeclarationGuideRspEntity readEntity(Parcel source) {
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{source}, this, changeQuickRedirect, false, 6045, new Class[]{Parcel.class}, DeclarationGuideRspEntity.class);
            if (proxyResult.isSupported) {
                return (DeclarationGuideRspEntity) proxyResult.result;
            }
            return new DeclarationGuideRspEntity(source);
        }

        @Override
        public DeclarationGuideRspEntity createFromParcel(Parcel source) {
            return readEntity(source);
        }

        public DeclarationGuideRspEntity[] allocArray(int size) {
            return new DeclarationGuideRspEntity[size];
        }

        @Override
        public DeclarationGuideRspEntity[] newArray(int size) {
            return allocArray(size);
        }
    };

    public DeclarationGuideRspEntity(Parcel in) {
        // DeclarationGuideEntity's class loader resolves that stored class name when the response
        // is rebuilt.
        this.data = in.readParcelable(DeclarationGuideEntity.class.getClassLoader());
    }
}
