/*
 * Response wrapper that parcels its TopicRecListEntity data, which in turn parcels the feed items;
 * only data is written, so fields inherited from BaseEntity are left at their constructed values
 * after a round trip.
 */
package com.wellara.assassin.topic.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.ralmevia.common.base.BaseEntity;

public class TopicRecListRspEntity extends BaseEntity implements Parcelable {
    public TopicRecListEntity data;

    public TopicRecListRspEntity() {
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(data, flags);
    }

    protected TopicRecListRspEntity(Parcel in) {
        // Resolves the nested class with TopicRecListEntity's loader; a null data reads back as
        // null.
        data = in.readParcelable(TopicRecListEntity.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android looks up this field by name; newArray returns an array of nulls.
     */
    public static final Parcelable.Creator<TopicRecListRspEntity> CREATOR = new Parcelable.Creator<TopicRecListRspEntity>() {
        @Override
        public TopicRecListRspEntity createFromParcel(Parcel in) {
            return buildEntity(in);
        }

        @Override
        public TopicRecListRspEntity[] newArray(int size) {
            return buildEntityArray(size);
        }

        public TopicRecListRspEntity buildEntity(Parcel in) {
            return new TopicRecListRspEntity(in);
        }

        public TopicRecListRspEntity[] buildEntityArray(int size) {
            return new TopicRecListRspEntity[size];
        }
    };
}
