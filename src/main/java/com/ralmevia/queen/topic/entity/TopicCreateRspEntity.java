/*
 * Wraps one TopicRecEntity as the data of a BaseEntity subclass and makes it Parcelable so it can
 * cross Android component boundaries. writeToParcel writes only data, and CREATOR rebuilds the
 * object through the Parcel constructor, which reads data back with TopicRecEntity's class loader.
 */
package com.ralmevia.queen.topic.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.ralmevia.common.base.BaseEntity;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class TopicCreateRspEntity extends BaseEntity implements Parcelable {
    public static ChangeQuickRedirect changeQuickRedirect;

    public TopicRecEntity data;

    public void writeToParcel(Parcel parcel, int i) {
        // If the patch hook reports this call as handled, the original body is skipped and nothing
        // is written here.
        if (PatchProxy.proxy(new Object[]{parcel, new Integer(i)}, this, changeQuickRedirect, false, 2525, new Class[]{Parcel.class, Integer.class}, Void.class).isSupported) {
            return;
        }
        parcel.writeParcelable(this.data, i);
    }

    public int describeContents() {
        return 0;
    }

    public TopicCreateRspEntity() {
    }

    /**
     * Reads the one nested parcelable that writeToParcel wrote; a null data is written as a null
     * marker and comes back as null.
     */
    public TopicCreateRspEntity(Parcel parcel) {
        this.data = (TopicRecEntity) parcel.readParcelable(TopicRecEntity.class.getClassLoader());
    }

    public static final Creator<TopicCreateRspEntity> CREATOR = new Creator<TopicCreateRspEntity>() {
        public static ChangeQuickRedirect changeQuickRedirect;

        public TopicCreateRspEntity createFromParcel(Parcel parcel) {
            // A patch may supply the instance; otherwise the Parcel constructor does the reading.
            PatchProxyResult result = PatchProxy.proxy(new Object[]{parcel}, this, changeQuickRedirect, false, 2510, new Class[]{Parcel.class}, TopicCreateRspEntity.class);
            if (result.isSupported) {
                return (TopicCreateRspEntity) result.result;
            }
            return new TopicCreateRspEntity(parcel);
        }

        public TopicCreateRspEntity[] newArray(int i) {
            // Returns an array of i null slots for the framework to fill.
            return allocArray(i);
        }

        public TopicCreateRspEntity[] allocArray(int i) {
            return new TopicCreateRspEntity[i];
        }
    };
}
