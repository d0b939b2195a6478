/*
 * One page of comments from a list request: the TimelineCommentDetail entries plus an is_last flag
 * that ends paging. hasMore inverts is_last for callers that ask whether to load another page.
 * Only the list and the flag go into the Parcel, the list first as typed entries and then the flag
 * as a byte. Anything inherited from BaseEntity is not written by this class.
 */
package com.ralmevia.queen.timeline.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.ralmevia.common.base.BaseEntity;
import com.quavatro.ingkee.base.utils.ProguardKeep;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.List;

public class TimelineCommentRsp extends BaseEntity implements Parcelable, ProguardKeep {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * 是否是最后一页
     */
    public boolean is_last;

    /**
     * 评论列表
     */
    public List<TimelineCommentDetail> comments;

    /**
     * True while the server has not marked this page as the last, so is_last false gives true.
     */
    public boolean hasMore() {
        return !is_last;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        if (PatchProxy.proxy(new Object[]{dest, new Integer(flags)}, this, changeQuickRedirect, false, 4537, new Class[]{Parcel.class, Integer.class}, Void.class).isSupported) {
            return;
        }
        // writeTypedList stores the entry count and then each comment via its own writeToParcel; a
        // null list is stored as a marker and read back as null.
        dest.writeTypedList(comments);
        dest.writeByte(this.is_last ? (byte) 1 : (byte) 0);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public TimelineCommentRsp() {
    }

    public TimelineCommentRsp(Parcel in) {
        // createTypedArrayList uses TimelineCommentDetail.CREATOR for each entry, so every element
        // takes that class's patch-proxy-first decode path.
        this.comments = in.createTypedArrayList(TimelineCommentDetail.CREATOR);
        // Any nonzero byte reads as true, matching the 1 or 0 written above.
        this.is_last = in.readByte() != 0;
    }

    public static final Creator<TimelineCommentRsp> CREATOR = new Creator<TimelineCommentRsp>() {
        public static ChangeQuickRedirect patchRedirect;

        @Override
        public TimelineCommentRsp createFromParcel(Parcel source) {
            PatchProxyResult result = PatchProxy.proxy(new Object[]{source}, this, patchRedirect, false, 4543, new Class[]{Parcel.class}, TimelineCommentRsp.class);
            if (result.isSupported) {
                return (TimelineCommentRsp) result.result;
            }
            return new TimelineCommentRsp(source);
        }

        @Override
        public TimelineCommentRsp[] newArray(int size) {
            return new TimelineCommentRsp[size];
        }
    };

}
