/*
 * Carries a visit count, a first flag and an optional TopicOeraActionEntity, and parcels them in
 * that order.
 */
package com.ralmevia.queen.topic.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.quavatro.ingkee.base.utils.ProguardKeep;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class TopicReplyEntity implements Parcelable, ProguardKeep {
    public static ChangeQuickRedirect changeQuickRedirect;
    public static final Parcelable.Creator<TopicReplyEntity> CREATOR = new Parcelable.Creator<TopicReplyEntity>() {
        public static ChangeQuickRedirect changeQuickRedirect;

        public TopicReplyEntity createFromParcel(Parcel source) {
            PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{source}, this, changeQuickRedirect, false, 2519, new Class[]{Parcel.class}, TopicReplyEntity.class);
            return patchProxyResult.isSupported ? (TopicReplyEntity) patchProxyResult.result : new TopicReplyEntity(source);
        }

        public TopicReplyEntity[] newArray(int size) {
            return new TopicReplyEntity[size];
        }
    };
    public int visit_count;
    public boolean first;
    public TopicOeraActionEntity oper_action;

    public TopicReplyEntity() {
    }

    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel dest, int flags) {
        if (!PatchProxy.proxy(new Object[]{dest, Integer.valueOf(flags)}, this, changeQuickRedirect, false, 2546, new Class[]{Parcel.class, Integer.class}, Void.class).isSupported) {
            dest.writeInt(this.visit_count);
            // The boolean first is written as a single byte, 1 or 0, and read back as true for any
            // non-zero byte.
            dest.writeByte(this.first ? (byte) 1 : (byte) 0);
            dest.writeParcelable(this.oper_action, flags);
        }
    }

    public TopicReplyEntity(Parcel in) {
        this.visit_count = in.readInt();
        this.first = in.readByte() != 0;
        // Uses the nested class's loader so readParcelable finds its CREATOR. If oper_action was
        // null when written, it is null here too.
        this.oper_action = in.readParcelable(TopicOeraActionEntity.class.getClassLoader());
    }
}
