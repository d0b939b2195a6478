/*
 * Response wrapping one TopicRecEntity as data, parcelled as a nested object; unlike most of these
 * entities, it does not implement ProguardKeep.
 */
package com.wellara.assassin.topic.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.ralmevia.common.base.BaseEntity;

public class TopicCreateRspEntity extends BaseEntity implements Parcelable{

    public TopicRecEntity data;

    public TopicCreateRspEntity() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Only data is written; on read, the TopicRecEntity class loader is used to find its
        // creator.
        dest.writeParcelable(this.data, flags);
    }

    protected TopicCreateRspEntity(Parcel in) {
        this.data = in.readParcelable(TopicRecEntity.class.getClassLoader());
    }

    public static final Creator<TopicCreateRspEntity> CREATOR = new Creator<TopicCreateRspEntity>() {
        @Override
        public TopicCreateRspEntity createFromParcel(Parcel source) {
            return new TopicCreateRspEntity(source);
        }

        @Override
        public TopicCreateRspEntity[] newArray(int size) {
            return new TopicCreateRspEntity[size];
        }
    };
}
