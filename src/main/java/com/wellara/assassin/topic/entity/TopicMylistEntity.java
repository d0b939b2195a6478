/*
 * Holds one page of topics with paging and count fields, and parcels them as four scalars followed
 * by the topic list. The list goes through writeTypedList, which writes each TopicEntity with its
 * own writeToParcel, and is rebuilt with TopicEntity.CREATOR in the same position.
 */
package com.wellara.assassin.topic.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.quavatro.ingkee.base.utils.ProguardKeep;

import java.util.List;

public class TopicMylistEntity implements Parcelable, ProguardKeep {
    //是否最后一页 0-不是最后一页，1-最后一页
    public int is_last_page;
    //我的全部话题数
    public int all_count;
    //我的单个话题回复数
    public int all_reply_count;
    //匿名图像地址
    public String anonymous_portrait;
    public List<TopicEntity> list;


    public TopicMylistEntity() {
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(is_last_page);
        dest.writeInt(all_count);
        dest.writeInt(all_reply_count);
        dest.writeString(anonymous_portrait);
        // A null list is written as a marker and reads back as null rather than an empty list;
        // null elements are kept as null.
        dest.writeTypedList(list);
    }

    protected TopicMylistEntity(Parcel in) {
        is_last_page = in.readInt();
        all_count = in.readInt();
        all_reply_count = in.readInt();
        anonymous_portrait = in.readString();
        // Must stay last to match writeToParcel.
        list = in.createTypedArrayList(TopicEntity.CREATOR);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<TopicMylistEntity> CREATOR = new Parcelable.Creator<TopicMylistEntity>() {
        @Override
        public TopicMylistEntity createFromParcel(Parcel in) {
            return buildEntity(in);
        }

        @Override
        public TopicMylistEntity[] newArray(int size) {
            return buildEntityArray(size);
        }

        public TopicMylistEntity buildEntity(Parcel in) {
            return new TopicMylistEntity(in);
        }

        public TopicMylistEntity[] buildEntityArray(int size) {
            return new TopicMylistEntity[size];
        }
    };
}
