/*
 * One recommendation feed item, with user info, a topic, a diversion card, labels, timing, score
 * and read state. The TOPIC and DIVERSION_CARD constants name two values for type. It parcels
 * fourteen fields in a fixed order, nesting UserInfoEntity, TopicEntity and DiversionCardEntity as
 * Parcelables and sending labels as a typed list.
 */
package com.ralmevia.queen.topic.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.ralmevia.common.user.entity.UserInfoEntity;
import com.quavatro.ingkee.base.utils.ProguardKeep;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.List;

public class TopicRecEntity implements Parcelable, ProguardKeep {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Named values for type. Both topic_info and diversion_card are parcelled whichever one type
     * names, and either may be null.
     */
    public static final int TOPIC = 0;
    public static final int DIVERSION_CARD = 1;
    public static final Parcelable.Creator<TopicRecEntity> CREATOR = new Parcelable.Creator<TopicRecEntity>() {
        public static ChangeQuickRedirect changeQuickRedirect;

        public TopicRecEntity createFromParcel(Parcel source) {
            PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{source}, this, changeQuickRedirect, false, 2483, new Class[]{Parcel.class}, TopicRecEntity.class);
            return patchProxyResult.isSupported ? (TopicRecEntity) patchProxyResult.result : new TopicRecEntity(source);
        }

        public TopicRecEntity[] newArray(int size) {
            return new TopicRecEntity[size];
        }
    };
    public UserInfoEntity user_info;
    public TopicEntity topic_info;
    public DiversionCardEntity diversion_card;
    public List<TopicLabelsEntity> labels;
    public int type;
    public String distance;
    public String active;
    public String token;
    public boolean isReply = false;
    public long update_time;
    public long score_id;
    public String desc;
    public int has_read;
    public int share_popup;

    public TopicRecEntity() {
    }

    public int describeContents() {
        return 0;
    }

    /**
     * Only the value 1 counts as read; 0, 2 or any other value returns false.
     */
    public boolean isRead() {
        return this.has_read == 1;
    }

    public void writeToParcel(Parcel dest, int flags) {
        if (!PatchProxy.proxy(new Object[]{dest, Integer.valueOf(flags)}, this, changeQuickRedirect, false, 2495, new Class[]{Parcel.class, Integer.class}, Void.class).isSupported) {
            dest.writeParcelable(this.user_info, flags);
            dest.writeParcelable(this.topic_info, flags);
            dest.writeParcelable(this.diversion_card, flags);
            dest.writeTypedList(this.labels);
            dest.writeInt(this.type);
            dest.writeString(this.distance);
            dest.writeString(this.active);
            dest.writeString(this.token);
            // isReply is written as a single byte, 1 or 0, and the constructor treats any non-zero
            // byte as true.
            dest.writeByte(this.isReply ? (byte) 1 : (byte) 0);
            dest.writeLong(this.update_time);
            dest.writeLong(this.score_id);
            dest.writeString(this.desc);
            dest.writeInt(this.has_read);
            dest.writeInt(this.share_popup);
        }
    }

    /**
     * Each nested Parcelable is read with its own class's loader so its CREATOR can be found.
     * Every read follows writeToParcel's order, field by field.
     */
    public TopicRecEntity(Parcel in) {
        this.user_info = in.readParcelable(UserInfoEntity.class.getClassLoader());
        this.topic_info = in.readParcelable(TopicEntity.class.getClassLoader());
        this.diversion_card = in.readParcelable(DiversionCardEntity.class.getClassLoader());
        this.labels = in.createTypedArrayList(TopicLabelsEntity.CREATOR);
        this.type = in.readInt();
        this.distance = in.readString();
        this.active = in.readString();
        this.token = in.readString();
        this.isReply = in.readByte() != 0;
        this.update_time = in.readLong();
        this.score_id = in.readLong();
        this.desc = in.readString();
        this.has_read = in.readInt();
        this.share_popup = in.readInt();
    }
}
