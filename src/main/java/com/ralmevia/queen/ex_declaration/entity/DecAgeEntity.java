/*
 * Holds one age label for the declaration screen, made of its text and a selected flag, and
 * carries it across a Parcel. writeToParcel and the Parcel constructor both use the same order,
 * text then flag. The CREATOR builds instances through readEntity unless a PatchProxy hook returns
 * one first.
 */
package com.ralmevia.queen.ex_declaration.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.quavatro.ingkee.base.utils.ProguardKeep;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

/**
 * 描述：宣言界面年龄标签
 */

public class DecAgeEntity implements Parcelable, ProguardKeep {
    public static ChangeQuickRedirect changeQuickRedirect;
    public String text;
    /**
     * Selected flag; it stays false unless the two-argument constructor sets it or a parcel
     * supplies it.
     */
    public boolean isSelest = false;

    public DecAgeEntity(String text, boolean isSelest) {
        this.text = text;
        this.isSelest = isSelest;
    }

    public DecAgeEntity() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // When a PatchProxy hook handles the write, the normal field writes below are skipped.
        if (PatchProxy.proxy(new Object[]{dest, flags}, this, changeQuickRedirect, false, 6014, new Class[]{Parcel.class, Integer.class}, Void.class).isSupported) {
            return;
        }
        dest.writeString(this.text);
        // The flag goes out as one byte, 1 for true and 0 for false, and it must follow text
        // because the constructor reads text first.
        dest.writeByte(this.isSelest ? (byte) 1 : (byte) 0);
    }

    public static final Creator<DecAgeEntity> CREATOR = new Creator<DecAgeEntity>() {
        public static ChangeQuickRedirect changeQuickRedirect;

        public DecAgeEntity readEntity(Parcel source) {
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{source}, this, changeQuickRedirect, false, 6048, new Class[]{Parcel.class}, DecAgeEntity.class);
            if (proxyResult.isSupported) {
                return (DecAgeEntity) proxyResult.result;
            }
            return new DecAgeEntity(source);
        }

        @Override
        public DecAgeEntity createFromParcel(Parcel source) {
            return readEntity(source);
        }

        public DecAgeEntity[] allocArray(int size) {
            return new DecAgeEntity[size];
        }

        @Override
        public DecAgeEntity[] newArray(int size) {
            return allocArray(size);
        }
    };

    public DecAgeEntity(Parcel in) {
        this.text = in.readString();
        // Any non-zero byte reads back as true, so a written 1 gives true and a 0 gives false.
        this.isSelest = in.readByte() != 0;
    }
}
