/*
 * Wraps one TopicDetailEntity as the data of a BaseEntity subclass and makes it Parcelable.
 * writeToParcel writes only data, and CREATOR rebuilds the object through the Parcel constructor,
 * so the nested topic and user go through TopicDetailEntity's own parcel code.
 */
package com.ralmevia.queen.topic.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.ralmevia.common.base.BaseEntity;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

/**
 * 话题详情
 */
public class TopicDetailRspEntity extends BaseEntity implements Parcelable {
    public static ChangeQuickRedirect changeQuickRedirect;

    public TopicDetailEntity data;

    public void writeToParcel(Parcel parcel, int i) {
        // When the patch hook handles the call, data is not written.
        if (PatchProxy.proxy(new Object[]{parcel, new Integer(i)}, this, changeQuickRedirect, false, 2500, new Class[]{Parcel.class, Integer.class}, Void.class).isSupported) {
            return;
        }
        parcel.writeParcelable(this.data, i);
    }

    public int describeContents() {
        return 0;
    }

    public TopicDetailRspEntity() {
    }

    /**
     * Reads the single nested parcelable with TopicDetailEntity's class loader; a null data comes
     * back as null.
     */
    public TopicDetailRspEntity(Parcel parcel) {
        this.data = (TopicDetailEntity) parcel.readParcelable(TopicDetailEntity.class.getClassLoader());
    }

    public static final Creator<TopicDetailRspEntity> CREATOR = new Creator<TopicDetailRspEntity>() {
        public static ChangeQuickRedirect changeQuickRedirect;

        public TopicDetailRspEntity createFromParcel(Parcel parcel) {
            // A patch may return its own instance; otherwise the Parcel constructor builds one.
            PatchProxyResult result = PatchProxy.proxy(new Object[]{parcel}, this, changeQuickRedirect, false, 2522, new Class[]{Parcel.class}, TopicDetailRspEntity.class);
            if (result.isSupported) {
                return (TopicDetailRspEntity) result.result;
            }
            return new TopicDetailRspEntity(parcel);
        }

        public TopicDetailRspEntity[] newArray(int i) {
            // Returns i null slots via allocArray.
            return allocArray(i);
        }

        public TopicDetailRspEntity[] allocArray(int i) {
            return new TopicDetailRspEntity[i];
        }
    };
}
