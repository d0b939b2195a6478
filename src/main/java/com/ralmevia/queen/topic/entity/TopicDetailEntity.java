/*
 * Bundles a topic (TopicEntity) with its author (UserInfoEntity) and makes the pair Parcelable.
 * writeToParcel writes topic_info first and user_info second, and the Parcel constructor, reached
 * through CREATOR, reads them back in the same order with each type's own class loader. Changing
 * the order on one side without the other would make the reader cast data to the wrong type.
 */
package com.ralmevia.queen.topic.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.ralmevia.common.user.entity.UserInfoEntity;
import com.quavatro.ingkee.base.utils.ProguardKeep;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class TopicDetailEntity implements Parcelable, ProguardKeep {
    public static ChangeQuickRedirect changeQuickRedirect;

    public TopicEntity topic_info;
    public UserInfoEntity user_info;

    public TopicDetailEntity() {
    }

    public void writeToParcel(Parcel parcel, int i) {
        // When the patch hook handles the call, neither nested object is written.
        if (PatchProxy.proxy(new Object[]{parcel, new Integer(i)}, this, changeQuickRedirect, false, 2521, new Class[]{Parcel.class, Integer.class}, Void.class).isSupported) {
            return;
        }
        parcel.writeParcelable(this.topic_info, i);
        parcel.writeParcelable(this.user_info, i);
    }

    public int describeContents() {
        return 0;
    }

    /**
     * Order must mirror writeToParcel: topic_info, then user_info; either may come back null if it
     * was null when written.
     */
    public TopicDetailEntity(Parcel parcel) {
        this.topic_info = (TopicEntity) parcel.readParcelable(TopicEntity.class.getClassLoader());
        this.user_info = (UserInfoEntity) parcel.readParcelable(UserInfoEntity.class.getClassLoader());
    }

    public static final Creator<TopicDetailEntity> CREATOR = new Creator<TopicDetailEntity>() {
        public static ChangeQuickRedirect changeQuickRedirect;

        public TopicDetailEntity createFromParcel(Parcel parcel) {
            // A patch may return its own instance; otherwise the Parcel constructor builds one.
            PatchProxyResult result = PatchProxy.proxy(new Object[]{parcel}, this, changeQuickRedirect, false, 2513, new Class[]{Parcel.class}, TopicDetailEntity.class);
            if (result.isSupported) {
                return (TopicDetailEntity) result.result;
            }
            return new TopicDetailEntity(parcel);
        }

        public TopicDetailEntity[] newArray(int i) {
            // Delegates to allocArray, which returns i empty slots.
            return allocArray(i);
        }

        public TopicDetailEntity[] allocArray(int i) {
            return new TopicDetailEntity[i];
        }
    };
}
