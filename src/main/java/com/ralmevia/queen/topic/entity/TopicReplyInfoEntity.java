/*
 * Holds one reply: its id, a nested TopicContent, an anonymous flag, a content type, a message
 * count, a creation time and an action source, parcelled in that order. The five int constants
 * name content type values, but nothing in this class checks content_type against them.
 */
package com.ralmevia.queen.topic.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.quavatro.ingkee.base.utils.ProguardKeep;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class TopicReplyInfoEntity implements Parcelable, ProguardKeep {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * The values run from 0 to 4 with no gaps, so a new kind needs a number outside this range to
     * leave the existing values' meaning unchanged.
     */
    public static final int TEXT = 0;
    public static final int VOICE = 1;
    public static final int GIG = 2;
    public static final int HI_TEXT = 3;
    public static final int HI_GIF = 4;
    public static final Parcelable.Creator<TopicReplyInfoEntity> CREATOR = new Parcelable.Creator<TopicReplyInfoEntity>() {
        public static ChangeQuickRedirect changeQuickRedirect;

        public TopicReplyInfoEntity createFromParcel(Parcel source) {
            PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{source}, this, changeQuickRedirect, false, 2517, new Class[]{Parcel.class}, TopicReplyInfoEntity.class);
            return patchProxyResult.isSupported ? (TopicReplyInfoEntity) patchProxyResult.result : new TopicReplyInfoEntity(source);
        }

        public TopicReplyInfoEntity[] newArray(int size) {
            return new TopicReplyInfoEntity[size];
        }
    };
    public long reply_id;
    public TopicContent content;
    public int anonymous;
    public int content_type;
    public int msg_num;
    public long create_time;
    public int action_from;

    public TopicReplyInfoEntity() {
    }

    public int describeContents() {
        return 0;
    }

    /**
     * reply_id goes first and create_time sixth as longs, between the ints. The constructor must
     * read both with readLong in those same positions.
     */
    public void writeToParcel(Parcel dest, int flags) {
        if (!PatchProxy.proxy(new Object[]{dest, Integer.valueOf(flags)}, this, changeQuickRedirect, false, 2492, new Class[]{Parcel.class, Integer.class}, Void.class).isSupported) {
            dest.writeLong(this.reply_id);
            dest.writeParcelable(this.content, flags);
            dest.writeInt(this.anonymous);
            dest.writeInt(this.content_type);
            dest.writeInt(this.msg_num);
            dest.writeLong(this.create_time);
            dest.writeInt(this.action_from);
        }
    }

    public TopicReplyInfoEntity(Parcel in) {
        this.reply_id = in.readLong();
        // TopicContent's class loader is passed so its CREATOR can be found. A content that was
        // null when written reads back as null.
        this.content = in.readParcelable(TopicContent.class.getClassLoader());
        this.anonymous = in.readInt();
        this.content_type = in.readInt();
        this.msg_num = in.readInt();
        this.create_time = in.readLong();
        this.action_from = in.readInt();
    }
}
