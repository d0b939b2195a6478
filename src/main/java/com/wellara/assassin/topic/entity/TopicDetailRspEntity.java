/*
 * Response wrapping one TopicDetailEntity as data, parcelled as a nested object.
 */
package com.wellara.assassin.topic.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.ralmevia.common.base.BaseEntity;

public class TopicDetailRspEntity extends BaseEntity implements Parcelable {

    public TopicDetailEntity data;

    public TopicDetailRspEntity() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Only data is written, with no superclass write, and it is read back through
        // TopicDetailEntity's class loader.
        dest.writeParcelable(this.data, flags);
    }

    protected TopicDetailRspEntity(Parcel in) {
        this.data = in.readParcelable(TopicDetailEntity.class.getClassLoader());
    }

    public static final Creator<TopicDetailRspEntity> CREATOR = new Creator<TopicDetailRspEntity>() {
        @Override
        public TopicDetailRspEntity createFromParcel(Parcel source) {
            return new TopicDetailRspEntity(source);
        }

        @Override
        public TopicDetailRspEntity[] newArray(int size) {
            return new TopicDetailRspEntity[size];
        }
    };
}
