/*
 * Wraps a TopicMylistEntity response so it can be parcelled; the nested page object is written and
 * rebuilt through its own writeToParcel and CREATOR.
 */
package com.wellara.assassin.topic.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.ralmevia.common.base.BaseEntity;

public class TopicMyListRspEntity extends BaseEntity implements Parcelable {
    public TopicMylistEntity data;

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Only data is written; fields inherited from BaseEntity are left at their constructed
        // values when read back.
        dest.writeParcelable(data, flags);
    }

    public TopicMyListRspEntity() {
    }

    protected TopicMyListRspEntity(Parcel in) {
        data = in.readParcelable(TopicMylistEntity.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Creator resolves to Parcelable.Creator through the implemented interface; newArray returns
     * an array of nulls.
     */
    public static final Creator<TopicMyListRspEntity> CREATOR = new Creator<TopicMyListRspEntity>() {
        @Override
        public TopicMyListRspEntity createFromParcel(Parcel in) {
            return buildEntity(in);
        }

        @Override
        public TopicMyListRspEntity[] newArray(int size) {
            return buildEntityArray(size);
        }

        public TopicMyListRspEntity buildEntity(Parcel in) {
            return new TopicMyListRspEntity(in);
        }

        public TopicMyListRspEntity[] buildEntityArray(int size) {
            return new TopicMyListRspEntity[size];
        }
    };
}
