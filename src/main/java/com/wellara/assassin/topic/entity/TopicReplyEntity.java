/*
 * Holds a visit count, a first flag and a nested action entity, parcelled as int, byte and nested
 * Parcelable in that order; the Parcel constructor mirrors that order.
 */
package com.wellara.assassin.topic.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.quavatro.ingkee.base.utils.ProguardKeep;

public class TopicReplyEntity implements Parcelable, ProguardKeep {
    public int visit_count;
    public boolean first;
    public TopicOeraActionEntity oper_action;

    public TopicReplyEntity() {
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(visit_count);
        // first is stored as one byte, 1 for true and 0 for false.
        dest.writeByte((byte) (first ? 1 : 0));
        dest.writeParcelable(oper_action, flags);
    }

    protected TopicReplyEntity(Parcel in) {
        visit_count = in.readInt();
        first = in.readByte() != 0;
        // oper_action goes through its own Parcelable methods; when null was written, it reads
        // back as null.
        oper_action = in.readParcelable(TopicOeraActionEntity.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<TopicReplyEntity> CREATOR = new Parcelable.Creator<TopicReplyEntity>() {
        @Override
        public TopicReplyEntity createFromParcel(Parcel in) {
            return buildEntity(in);
        }

        @Override
        public TopicReplyEntity[] newArray(int size) {
            return buildEntityArray(size);
        }

        public TopicReplyEntity buildEntity(Parcel in) {
            return new TopicReplyEntity(in);
        }

        public TopicReplyEntity[] buildEntityArray(int size) {
            return new TopicReplyEntity[size];
        }
    };
}
