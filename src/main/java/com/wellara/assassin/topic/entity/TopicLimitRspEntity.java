/*
 * Wraps a TopicLimitEntity response so it can be parcelled; only data is written and read back,
 * with the nested entity handled by its own writeToParcel and CREATOR.
 */
package com.wellara.assassin.topic.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.ralmevia.common.base.BaseEntity;

public class TopicLimitRspEntity extends BaseEntity implements Parcelable {
    public TopicLimitEntity data;

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Fields inherited from BaseEntity are not part of this parcel, so after a round trip they
        // hold their freshly constructed values.
        dest.writeParcelable(data, flags);
    }

    public TopicLimitRspEntity() {}

    protected TopicLimitRspEntity(Parcel in) {
        // A null data written here reads back as null.
        data = in.readParcelable(TopicLimitEntity.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<TopicLimitRspEntity> CREATOR = new Parcelable.Creator<TopicLimitRspEntity>() {
        @Override
        public TopicLimitRspEntity createFromParcel(Parcel in) {
            return buildEntity(in);
        }

        @Override
        public TopicLimitRspEntity[] newArray(int size) {
            return buildEntityArray(size);
        }

        public TopicLimitRspEntity buildEntity(Parcel in) {
            return new TopicLimitRspEntity(in);
        }

        public TopicLimitRspEntity[] buildEntityArray(int size) {
            return new TopicLimitRspEntity[size];
        }
    };
}
