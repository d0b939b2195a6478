/*
 * Parcelable response wrapper that holds one LinkMatchDesEntity in data and nests it inside its
 * own Parcel. writeToParcel delegates to writeParcelable, which records the nested class name
 * before its fields. The Parcel constructor uses readParcelable with LinkMatchDesEntity's class
 * loader to find that class and its CREATOR. A null data survives the round trip as null.
 */
package com.ralmevia.queen.voice_connection.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.ralmevia.common.base.BaseEntity;
import com.quavatro.ingkee.base.utils.ProguardKeep;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class LinkMatchDesRspEntity extends BaseEntity implements Parcelable, ProguardKeep {
    public static ChangeQuickRedirect changeQuickRedirect;

    public LinkMatchDesEntity data;

    public LinkMatchDesRspEntity() {
    }

    public LinkMatchDesRspEntity(Parcel in) {
        // The class loader lets readParcelable resolve the nested type by its recorded name before
        // it calls that type's CREATOR.
        this.data = in.readParcelable(LinkMatchDesEntity.class.getClassLoader());
    }

    public static final Creator<LinkMatchDesRspEntity> CREATOR = new Creator<LinkMatchDesRspEntity>() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public LinkMatchDesRspEntity createFromParcel(Parcel in) {
            // A patch reporting support supplies the object; otherwise it is rebuilt from the
            // Parcel.
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{in}, this, changeQuickRedirect, false, 5725, new Class[]{Parcel.class}, LinkMatchDesRspEntity.class);
            if (proxyResult.isSupported) {
                return (LinkMatchDesRspEntity) proxyResult.result;
            } else {
                return new LinkMatchDesRspEntity(in);
            }
        }

        @Override
        public LinkMatchDesRspEntity[] newArray(int size) {
            return new LinkMatchDesRspEntity[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // A supported patch replaces the write entirely, so nothing below runs.
        if (PatchProxy.proxy(new Object[]{dest, flags}, this, changeQuickRedirect, false, 5738, new Class[]{Parcel.class, Integer.class}, Void.class).isSupported) {
            return;
        }
        dest.writeParcelable(this.data, flags);
    }
}
