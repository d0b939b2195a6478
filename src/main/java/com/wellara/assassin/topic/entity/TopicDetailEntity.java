/*
 * Pairs a topic with a user's info and parcels both as nested objects.
 */
package com.wellara.assassin.topic.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.ralmevia.common.user.entity.UserInfoEntity;
import com.quavatro.ingkee.base.utils.ProguardKeep;

public class TopicDetailEntity implements Parcelable, ProguardKeep {
    public TopicEntity topic_info;
    public UserInfoEntity user_info;

    public TopicDetailEntity() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // topic_info is written first and user_info second, and the constructor reads them in that
        // order. Each is read with its own class loader so the right creator is found, and either
        // one may be null.
        dest.writeParcelable(this.topic_info, flags);
        dest.writeParcelable(this.user_info, flags);
    }

    protected TopicDetailEntity(Parcel in) {
        this.topic_info = in.readParcelable(TopicEntity.class.getClassLoader());
        this.user_info = in.readParcelable(UserInfoEntity.class.getClassLoader());
    }

    public static final Creator<TopicDetailEntity> CREATOR = new Creator<TopicDetailEntity>() {
        @Override
        public TopicDetailEntity createFromParcel(Parcel source) {
            return new TopicDetailEntity(source);
        }

        @Override
        public TopicDetailEntity[] newArray(int size) {
            return new TopicDetailEntity[size];
        }
    };
}
