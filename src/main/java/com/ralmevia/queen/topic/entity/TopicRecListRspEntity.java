/*
 * Response wrapper whose data field carries a TopicRecListEntity, so a recommendation page nests
 * in the Parcel as response, then list, then items. Only data is written; fields inherited from
 * BaseEntity are not in the Parcel and stay at their defaults on the rebuilt object.
 */
package com.ralmevia.queen.topic.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.ralmevia.common.base.BaseEntity;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class TopicRecListRspEntity extends BaseEntity implements Parcelable {
    public static ChangeQuickRedirect changeQuickRedirect;
    public static final Parcelable.Creator<TopicRecListRspEntity> CREATOR = new Parcelable.Creator<TopicRecListRspEntity>() {
        public static ChangeQuickRedirect changeQuickRedirect;

        public TopicRecListRspEntity createFromParcel(Parcel source) {
            PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{source}, this, changeQuickRedirect, false, 2547, new Class[]{Parcel.class}, TopicRecListRspEntity.class);
            return patchProxyResult.isSupported ? (TopicRecListRspEntity) patchProxyResult.result : new TopicRecListRspEntity(source);
        }

        public TopicRecListRspEntity[] newArray(int size) {
            return new TopicRecListRspEntity[size];
        }
    };
    public TopicRecListEntity data;

    public TopicRecListRspEntity() {
    }

    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel dest, int flags) {
        if (!PatchProxy.proxy(new Object[]{dest, Integer.valueOf(flags)}, this, changeQuickRedirect, false, 2502, new Class[]{Parcel.class, Integer.class}, Void.class).isSupported) {
            dest.writeParcelable(this.data, flags);
        }
    }

    /**
     * The class loader of TopicRecListEntity lets readParcelable find that class's CREATOR. A data
     * that was null when written comes back as null.
     */
    public TopicRecListRspEntity(Parcel in) {
        this.data = in.readParcelable(TopicRecListEntity.class.getClassLoader());
    }
}
