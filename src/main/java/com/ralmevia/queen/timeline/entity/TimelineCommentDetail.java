/*
 * Represents one comment on a post: ids, the comment body, time, like data, floor, the author's
 * user info and a local isTemporary flag. All ten fields go through the Parcel in the order
 * writeToParcel lists them, with the body and user info nested as Parcelables. Equality and
 * hashing depend on id alone, so two objects with the same id count as the same comment even if
 * other fields differ.
 */
package com.ralmevia.queen.timeline.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.ralmevia.common.user.entity.UserInfoEntity;
import com.quavatro.ingkee.base.utils.ProguardKeep;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.Objects;

public class TimelineCommentDetail implements Parcelable, ProguardKeep {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Starts false for every new instance; it is parcelled as a byte at the very end, so it
     * survives being passed through a Parcel.
     */
    public boolean isTemporary = false;

    /**
     * 评论id
     */
    public long comment_id;

    /**
     * This id, not comment_id, is the sole key used by equals and hashCode.
     */
    public long id;

    /**
     * 评论内容
     */
    public TimelineComment content;

    /**
     * 创建时间
     */
    public long create_time;

    /**
     * 点赞数
     */
    public int like_num;

    /**
     * 点赞状态
     */
    public int like_status;

    /**
     * Only a like_status of exactly 1 means liked.
     */
    public boolean isLike() {
        return like_status == 1;
    }

    /**
     * 楼层
     */
    public int floor;

    /**
     * 创建时间 字符串
     */
    public String create_time_str;

    public UserInfoEntity user_info;

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        if (PatchProxy.proxy(new Object[]{dest, new Integer(flags)}, this, changeQuickRedirect, false, 4526, new Class[]{Parcel.class, Integer.class}, Void.class).isSupported) {
            return;
        }
        // The two longs are written comment_id first, then id; the constructor reads them in the
        // same order, so swapping either side would exchange the two values.
        dest.writeLong(this.comment_id);
        dest.writeLong(this.id);
        dest.writeParcelable(this.content, flags);
        dest.writeLong(this.create_time);
        dest.writeInt(this.like_num);
        dest.writeInt(this.like_status);
        dest.writeInt(this.floor);
        dest.writeString(this.create_time_str);
        dest.writeParcelable(this.user_info, flags);
        // The temporary flag is the last byte written, and the constructor reads it last.
        dest.writeByte(this.isTemporary ? (byte) 1 : (byte) 0);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public TimelineCommentDetail() {
    }

    public TimelineCommentDetail(Parcel in) {
        this.comment_id = in.readLong();
        this.id = in.readLong();
        // The body is decoded with TimelineComment's class loader; a null body written above comes
        // back as null.
        this.content = in.readParcelable(TimelineComment.class.getClassLoader());
        this.create_time = in.readLong();
        this.like_num = in.readInt();
        this.like_status = in.readInt();
        this.floor = in.readInt();
        this.create_time_str = in.readString();
        this.user_info = in.readParcelable(UserInfoEntity.class.getClassLoader());
        this.isTemporary = in.readByte() != 0;
    }

    public static final Creator<TimelineCommentDetail> CREATOR = new Creator<TimelineCommentDetail>() {
        public static ChangeQuickRedirect patchRedirect;

        @Override
        public TimelineCommentDetail createFromParcel(Parcel source) {
            // The patch proxy is consulted first; when it supplies no result, the Parcel
            // constructor does the work.
            PatchProxyResult result = PatchProxy.proxy(new Object[]{source}, this, patchRedirect, false, 4545, new Class[]{Parcel.class}, TimelineCommentDetail.class);
            if (result.isSupported) {
                return (TimelineCommentDetail) result.result;
            }
            return new TimelineCommentDetail(source);
        }

        @Override
        public TimelineCommentDetail[] newArray(int size) {
            return new TimelineCommentDetail[size];
        }
    };

    @Override
    public boolean equals(Object o) {
        // The same reference is always equal, which skips the field check.
        if (this == o) {
            return true;
        }
        // Any object that is not a TimelineCommentDetail, null included, is never equal.
        if (!(o instanceof TimelineCommentDetail)) {
            return false;
        }
        TimelineCommentDetail that = (TimelineCommentDetail) o;
        // Only id is compared, so a comment with the same id but different text or likes still
        // matches, for example id 42 against id 42.
        return this.id == that.id;
    }

    @Override
    public int hashCode() {
        // A supported patch supplies the hash; otherwise it falls through to the id-based hash.
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 4527, new Class[0], Integer.class);
        if (result.isSupported) {
            return ((Number) result.result).intValue();
        }
        // Hashing id alone keeps hashCode consistent with equals: equal ids give equal hashes.
        return Objects.hash(id);
    }

}
