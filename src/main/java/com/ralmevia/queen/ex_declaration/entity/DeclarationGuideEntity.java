/*
 * Holds the guide and review-prompt state for declarations, two flags and a hint text, and carries
 * them across a Parcel. Each flag is written as one byte, followed by the hint string, and the
 * Parcel constructor reads them back in that order. CREATOR builds instances through readEntity
 * after a PatchProxy hook gets the first chance.
 */
package com.ralmevia.queen.ex_declaration.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.quavatro.ingkee.base.utils.ProguardKeep;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

/**
 * 描述：宣言引导和复核提示
 */

public class DeclarationGuideEntity implements Parcelable, ProguardKeep {
    public static ChangeQuickRedirect changeQuickRedirect;

    public boolean guide;
    /**
     * Second flag in the byte order; it must stay after guide on both the write side and the read
     * side.
     */
    public boolean forbidden;
    public String hint;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        if (PatchProxy.proxy(new Object[]{dest, flags}, this, changeQuickRedirect, false, 6044, new Class[]{Parcel.class, Integer.class}, Void.class).isSupported) {
            return;
        }
        dest.writeByte(this.guide ? (byte) 1 : (byte) 0);
        // Written as 1 for true and 0 for false, the same way as guide.
        dest.writeByte(this.forbidden ? (byte) 1 : (byte) 0);
        dest.writeString(this.hint);
    }

    public DeclarationGuideEntity() {
    }

    public static final Creator<DeclarationGuideEntity> CREATOR = new Creator<DeclarationGuideEntity>() {
        public static ChangeQuickRedirect changeQuickRedirect;

        public DeclarationGuideEntity readEntity(Parcel source) {
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{source}, this, changeQuickRedirect, false, 6021, new Class[]{Parcel.class}, DeclarationGuideEntity.class);
            if (proxyResult.isSupported) {
                return (DeclarationGuideEntity) proxyResult.result;
            }
            return new DeclarationGuideEntity(source);
        }

        @Override
        public DeclarationGuideEntity createFromParcel(Parcel source) {
            return readEntity(source);
        }

        public DeclarationGuideEntity[] allocArray(int size) {
            return new DeclarationGuideEntity[size];
        }

        @Override
        public DeclarationGuideEntity[] newArray(int size) {
            return allocArray(size);
        }
    };

    public DeclarationGuideEntity(Parcel in) {
        this.guide = in.readByte() != 0;
        // Any non-zero byte reads as true, so a 1 gives true and a 0 gives false.
        this.forbidden = in.readByte() != 0;
        this.hint = in.readString();
    }
}
