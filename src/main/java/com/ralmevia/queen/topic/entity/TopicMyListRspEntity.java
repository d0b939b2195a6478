/*
 * Response wrapper that carries a single TopicMylistEntity as data and parcels it as one nested
 * Parcelable. Only data is written, so fields inherited from BaseEntity are not in the Parcel and
 * come back at their defaults after unparcelling.
 */
package com.ralmevia.queen.topic.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.ralmevia.common.base.BaseEntity;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class TopicMyListRspEntity extends BaseEntity implements Parcelable {
    public static ChangeQuickRedirect changeQuickRedirect;
    public static final Parcelable.Creator<TopicMyListRspEntity> CREATOR = new Parcelable.Creator<TopicMyListRspEntity>() {
        public static ChangeQuickRedirect changeQuickRedirect;

        public TopicMyListRspEntity createFromParcel(Parcel source) {
            PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{source}, this, changeQuickRedirect, false, 2507, new Class[]{Parcel.class}, TopicMyListRspEntity.class);
            return patchProxyResult.isSupported ? (TopicMyListRspEntity) patchProxyResult.result : new TopicMyListRspEntity(source);
        }

        public TopicMyListRspEntity[] newArray(int size) {
            return new TopicMyListRspEntity[size];
        }
    };
    public TopicMylistEntity data;

    public TopicMyListRspEntity() {
    }

    /**
     * Passes TopicMylistEntity's class loader so readParcelable can find that class's CREATOR. A
     * data that was null when written reads back as null.
     */
    public TopicMyListRspEntity(Parcel in) {
        this.data = in.readParcelable(TopicMylistEntity.class.getClassLoader());
    }

    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel dest, int flags) {
        if (!PatchProxy.proxy(new Object[]{dest, Integer.valueOf(flags)}, this, changeQuickRedirect, false, 2491, new Class[]{Parcel.class, Integer.class}, Void.class).isSupported) {
            dest.writeParcelable(this.data, flags);
        }
    }
}
