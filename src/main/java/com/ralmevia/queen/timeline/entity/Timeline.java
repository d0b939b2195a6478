/*
 * Describes one post: its nested content, owner uid, post id, creation time as a number and as a
 * string, like and delete codes, counters and a chat flag. writeToParcel and the Parcel
 * constructor walk the same ten fields in the same order, with the nested content handled by
 * TimelineContent's own parcel code. isLike and isDelete turn the int status codes into booleans.
 */
package com.ralmevia.queen.timeline.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.quavatro.ingkee.base.utils.ProguardKeep;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class Timeline implements Parcelable, ProguardKeep {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * 内容
     */
    public TimelineContent content;

    /**
     * 用户uid
     */
    public int uid;

    /**
     * 帖子id
     */
    public long post_id;

    /**
     * 创建时间
     */
    public long create_time;

    /**
     * 创建时间
     */
    public String create_time_str;

    /**
     * 是否点赞
     */
    public int like_status;

    /**
     * Only the code 1 counts as liked; 0 or any other value reads as not liked.
     */
    public boolean isLike() {
        return like_status == 1;
    }

    /**
     * 是否删除
     */
    public int is_delete;

    /**
     * Same rule as isLike: is_delete must be exactly 1 for the post to count as deleted.
     */
    public boolean isDelete() {
        return is_delete == 1;
    }

    /**
     * 点赞数
     */
    public int like_num;

    /**
     * 评论数
     */
    public int comment_num;

    /**
     * 私聊入口状态 是否开启
     */
    public boolean isOpenChat;


    public Timeline() {
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        if (PatchProxy.proxy(new Object[]{dest, new Integer(flags)}, this, changeQuickRedirect, false, 4532, new Class[]{Parcel.class, Integer.class}, Void.class).isSupported) {
            return;
        }
        // Content goes first as a nested Parcelable; a null content is written as null and read
        // back as null.
        dest.writeParcelable(this.content, flags);
        dest.writeInt(this.uid);
        dest.writeLong(this.post_id);
        dest.writeLong(this.create_time);
        dest.writeString(this.create_time_str);
        dest.writeInt(this.like_status);
        dest.writeInt(this.is_delete);
        dest.writeInt(this.like_num);
        dest.writeInt(this.comment_num);
        // The boolean is stored as one byte, 1 for true and 0 for false, and the constructor
        // treats any nonzero byte as true.
        dest.writeByte(this.isOpenChat ? (byte) 1 : (byte) 0);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public Timeline(Parcel in) {
        // Passing TimelineContent's class loader lets the nested class be found while
        // unparcelling.
        this.content = in.readParcelable(TimelineContent.class.getClassLoader());
        this.uid = in.readInt();
        this.post_id = in.readLong();
        this.create_time = in.readLong();
        this.create_time_str = in.readString();
        this.like_status = in.readInt();
        this.is_delete = in.readInt();
        this.like_num = in.readInt();
        this.comment_num = in.readInt();
        // This must stay the last read, matching the last write above; adding a field means adding
        // it at the same position on both sides.
        this.isOpenChat = in.readByte() != 0;
    }

    public static final Creator<Timeline> CREATOR = new Creator<Timeline>() {
        public static ChangeQuickRedirect patchRedirect;

        @Override
        public Timeline createFromParcel(Parcel source) {
            PatchProxyResult result = PatchProxy.proxy(new Object[]{source}, this, patchRedirect, false, 4524, new Class[]{Parcel.class}, Timeline.class);
            if (result.isSupported) {
                return (Timeline) result.result;
            }
            return new Timeline(source);
        }

        @Override
        public Timeline[] newArray(int size) {
            return new Timeline[size];
        }
    };

}
