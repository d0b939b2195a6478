/*
 * Response wrapper whose payload is one TopicReplyEntity, and which can also be passed as a
 * Parcel.
 */
package com.wellara.assassin.topic.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.ralmevia.common.base.BaseEntity;

public class TopicReplyRspEntity extends BaseEntity implements Parcelable {

    public TopicReplyEntity data;

    public static final Creator<TopicReplyRspEntity> CREATOR = new Creator<TopicReplyRspEntity>() {
        public TopicReplyRspEntity createFromParcel(Parcel in) {
            return new TopicReplyRspEntity(in);
        }

        public TopicReplyRspEntity[] newArray(int size) {
            return new TopicReplyRspEntity[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Only data goes into the Parcel, so any state held by BaseEntity is not carried by this
        // method.
        dest.writeParcelable(this.data, flags);
    }

    public TopicReplyRspEntity() {

    }

    protected TopicReplyRspEntity(Parcel in) {
        // Reads the single nested object written by writeToParcel; a null data comes back as null.
        this.data = in.readParcelable(TopicReplyEntity.class.getClassLoader());
    }
}
