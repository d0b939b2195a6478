/*
 * Carries a single boolean status as a BaseEntity that is also Parcelable, encoding it as one byte
 * in the Parcel. CREATOR rebuilds instances through createEntity, where PatchProxy can supply the
 * result first. Writing and reading use the same one-byte layout, so the value survives a round
 * trip.
 */
package com.ralmevia.queen.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.ralmevia.common.base.BaseEntity;
import com.quavatro.ingkee.base.utils.ProguardKeep;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class YoungPopEntity extends BaseEntity implements Parcelable, ProguardKeep {
    public static ChangeQuickRedirect changeQuickRedirect;
    public boolean                   status;

    public static final Creator<YoungPopEntity> CREATOR = new Creator<YoungPopEntity>() {
        public static ChangeQuickRedirect quickRedirect;

        // 根据Parcel对象创建实例
        @Override
        public YoungPopEntity createFromParcel(Parcel in) {
            return createEntity(in);
        }

        public YoungPopEntity createEntity(Parcel in) {
            // Returns the patch result when PatchProxy reports the call as supported.
            PatchProxyResult proxy = PatchProxy.proxy(new Object[]{in}, this, quickRedirect, false, 1754, new Class[]{Parcel.class}, YoungPopEntity.class);
            if (proxy.isSupported) {
                return (YoungPopEntity) proxy.result;
            }
            return new YoungPopEntity(in);
        }

        @Override
        public YoungPopEntity[] newArray(int size) {
            return createEntityArray(size);
        }

        public YoungPopEntity[] createEntityArray(int size) {
            return new YoungPopEntity[size];
        }
    };

    public YoungPopEntity() {
    }

    public YoungPopEntity(Parcel in) {
        // Any nonzero byte reads as true, so a written 1 gives true and 0 gives false.
        status = in.readByte() != 0;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // A supported patch result skips writing the status byte.
        if (PatchProxy.proxy(new Object[]{dest, flags}, this, changeQuickRedirect, false, 1748, new Class[]{Parcel.class, Integer.class}, Void.class).isSupported) {
            return;
        }
        // status is stored as byte 1 for true and 0 for false, which matches the nonzero test in
        // the Parcel constructor.
        dest.writeByte((byte) (status ? 1 : 0));
    }
}
