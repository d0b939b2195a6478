/*
 * Holds one recommendation feed item: a type code, the user, a topic slot and a diversion card
 * slot, labels and feed metadata. It parcels fourteen fields, three of them nested Parcelables and
 * one a typed list of labels, and the Parcel constructor reads them back in the same order.
 */
package com.wellara.assassin.topic.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.ralmevia.common.user.entity.UserInfoEntity;
import com.quavatro.ingkee.base.utils.ProguardKeep;

import java.util.List;

public class TopicRecEntity implements Parcelable, ProguardKeep {
    /**
     * Values for type: TOPIC for 0 and DIVERSION_CARD for 1; both slots are parcelled whichever
     * type is set.
     */
    public static final int TOPIC = 0;
    public static final int DIVERSION_CARD = 1;

    public UserInfoEntity user_info;
    public TopicEntity topic_info;
    public DiversionCardEntity diversion_card;
    public List<TopicLabelsEntity> labels;
    /*
     * 0 -  话题
     * 1 -  导流卡片
     */
    public int type;

    public String distance;
    public String active;

    public String token;
    /**
     * Defaults to false with the no-arg constructor; the Parcel constructor sets it from the byte
     * written.
     */
    public boolean isReply = false;
    public long update_time;
    public long score_id;
    public String desc;

    //0 - 未读
    //1 - 已读
    public int has_read;

    public int share_popup;

    public TopicRecEntity() {
    }

    /**
     * Only has_read equal to 1 reads as true.
     */
    public boolean isRead(){
        return has_read == 1;
    }

    protected TopicRecEntity(Parcel in) {
        // Each readParcelable uses the matching class's loader to resolve the class name written
        // by writeParcelable; null objects round trip as null.
        user_info = in.readParcelable(UserInfoEntity.class.getClassLoader());
        topic_info = in.readParcelable(TopicEntity.class.getClassLoader());
        diversion_card = in.readParcelable(DiversionCardEntity.class.getClassLoader());
        labels = in.createTypedArrayList(TopicLabelsEntity.CREATOR);
        type = in.readInt();
        distance = in.readString();
        active = in.readString();
        token = in.readString();
        // Booleans travel as one byte, 1 for true and 0 for false; any non-zero byte reads as
        // true.
        isReply = in.readByte() != 0;
        update_time = in.readLong();
        score_id = in.readLong();
        desc = in.readString();
        has_read = in.readInt();
        share_popup = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(user_info, flags);
        dest.writeParcelable(topic_info, flags);
        dest.writeParcelable(diversion_card, flags);
        dest.writeTypedList(labels);
        dest.writeInt(type);
        dest.writeString(distance);
        dest.writeString(active);
        dest.writeString(token);
        dest.writeByte((byte) (isReply ? 1 : 0));
        dest.writeLong(update_time);
        dest.writeLong(score_id);
        dest.writeString(desc);
        dest.writeInt(has_read);
        dest.writeInt(share_popup);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<TopicRecEntity> CREATOR = new Parcelable.Creator<TopicRecEntity>() {
        @Override
        public TopicRecEntity createFromParcel(Parcel in) {
            return buildEntity(in);
        }

        @Override
        public TopicRecEntity[] newArray(int size) {
            return buildEntityArray(size);
        }

        public TopicRecEntity buildEntity(Parcel in) {
            return new TopicRecEntity(in);
        }

        public TopicRecEntity[] buildEntityArray(int size) {
            return new TopicRecEntity[size];
        }
    };
}
