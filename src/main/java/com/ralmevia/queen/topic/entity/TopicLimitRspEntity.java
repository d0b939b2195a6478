/*
 * Wraps one TopicLimitEntity as the data of a BaseEntity subclass and makes it Parcelable.
 * writeToParcel writes only data, and CREATOR rebuilds the object through the Parcel constructor,
 * so the ten limit values go through TopicLimitEntity's own parcel code.
 */
package com.ralmevia.queen.topic.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.ralmevia.common.base.BaseEntity;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

// 话题发布和回复限制
public class TopicLimitRspEntity extends BaseEntity implements Parcelable {
    public static ChangeQuickRedirect changeQuickRedirect;

    public TopicLimitEntity data;

    public void writeToParcel(Parcel parcel, int i) {
        // When the patch hook handles the call, data is not written.
        if (PatchProxy.proxy(new Object[]{parcel, new Integer(i)}, this, changeQuickRedirect, false, 2486, new Class[]{Parcel.class, Integer.class}, Void.class).isSupported) {
            return;
        }
        parcel.writeParcelable(this.data, i);
    }

    public int describeContents() {
        return 0;
    }

    public TopicLimitRspEntity() {
    }

    /**
     * Reads the one nested parcelable with TopicLimitEntity's class loader; a null data comes back
     * as null rather than as an entity with defaults.
     */
    public TopicLimitRspEntity(Parcel parcel) {
        this.data = (TopicLimitEntity) parcel.readParcelable(TopicLimitEntity.class.getClassLoader());
    }

    public static final Creator<TopicLimitRspEntity> CREATOR = new Creator<TopicLimitRspEntity>() {
        public static ChangeQuickRedirect changeQuickRedirect;

        public TopicLimitRspEntity createFromParcel(Parcel parcel) {
            // A patch may return its own instance; otherwise the Parcel constructor builds one.
            PatchProxyResult result = PatchProxy.proxy(new Object[]{parcel}, this, changeQuickRedirect, false, 2515, new Class[]{Parcel.class}, TopicLimitRspEntity.class);
            if (result.isSupported) {
                return (TopicLimitRspEntity) result.result;
            }
            return new TopicLimitRspEntity(parcel);
        }

        public TopicLimitRspEntity[] newArray(int i) {
            // Returns i null slots via allocArray.
            return allocArray(i);
        }

        public TopicLimitRspEntity[] allocArray(int i) {
            return new TopicLimitRspEntity[i];
        }
    };
}
