/*
 * Wraps a list of feed items so it can be parcelled; the list is written with writeTypedList and
 * rebuilt with TopicRecEntity.CREATOR, so each item uses its own parcel methods.
 */
package com.wellara.assassin.topic.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.quavatro.ingkee.base.utils.ProguardKeep;

import java.util.List;

public class TopicRecListEntity implements Parcelable, ProguardKeep {
    public List<TopicRecEntity> list;

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(list);
    }

    public TopicRecListEntity() {
    }

    protected TopicRecListEntity(Parcel in) {
        // A null list reads back as null and an empty list as an empty list, so callers see the
        // same shape they wrote.
        list = in.createTypedArrayList(TopicRecEntity.CREATOR);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<TopicRecListEntity> CREATOR = new Parcelable.Creator<TopicRecListEntity>() {
        @Override
        public TopicRecListEntity createFromParcel(Parcel in) {
            return buildEntity(in);
        }

        @Override
        public TopicRecListEntity[] newArray(int size) {
            return buildEntityArray(size);
        }

        public TopicRecListEntity buildEntity(Parcel in) {
            return new TopicRecListEntity(in);
        }

        public TopicRecListEntity[] buildEntityArray(int size) {
            return new TopicRecListEntity[size];
        }
    };
}
