/*
 * Wraps one TopicReplyEntity as the data of a BaseEntity response and makes it Parcelable.
 * writeToParcel writes only data, and the Parcel constructor reads only data back, so the two must
 * stay in step. Unparceling goes through CREATOR into createEntity. Before the normal code runs
 * there, and in writeToParcel, a PatchProxy redirect can take over the call.
 */
package com.ralmevia.queen.topic.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.ralmevia.common.base.BaseEntity;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class TopicReplyRspEntity extends BaseEntity implements Parcelable {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<TopicReplyRspEntity> CREATOR = new Creator<TopicReplyRspEntity>() {
        public static ChangeQuickRedirect quickRedirect;

        @Override
        public TopicReplyRspEntity createFromParcel(Parcel parcel) {
            // Delegates to createEntity so the PatchProxy check runs on every unparcel. newArray
            // goes to createEntityArray in the same way.
            return createEntity(parcel);
        }

        @Override
        public TopicReplyRspEntity[] newArray(int i) {
            return createEntityArray(i);
        }

        public TopicReplyRspEntity createEntity(Parcel parcel) {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[] {parcel}, this, quickRedirect, false, 2488, new Class[] {Parcel.class}, TopicReplyRspEntity.class);
            if (proxy.isSupported) return (TopicReplyRspEntity) proxy.result;

            return new TopicReplyRspEntity(parcel);
        }

        public TopicReplyRspEntity[] createEntityArray(int i) {

            return new TopicReplyRspEntity[i];
        }
    };

    public TopicReplyRspEntity() {
    }

    public TopicReplyRspEntity(Parcel in) {
        // Uses TopicReplyEntity's class loader to resolve the nested parcelable. If data was null
        // when written, writeParcelable writes null and readParcelable returns null here.
        data = in.readParcelable(TopicReplyEntity.class.getClassLoader());
    }

    public TopicReplyEntity data;

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // When a redirect reports the call as supported, nothing at all is written to dest.
        if (PatchProxy.proxy(new Object[] {dest, flags}, this, changeQuickRedirect, false, 2508, new Class[] {Parcel.class, Integer.class}, Void.class).isSupported) return;

        dest.writeParcelable(this.data, flags);
    }
}
