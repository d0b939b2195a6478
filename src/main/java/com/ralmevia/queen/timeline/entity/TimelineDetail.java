/*
 * Bundles a post's detail view: the Timeline post, its author's user info, topic labels, a token,
 * and two local flags, isExpand and isOpenChat. writeToParcel and the Parcel constructor handle
 * these six fields in the same order, nesting the post and user info as Parcelables and the labels
 * as a typed list. The class keeps its own isOpenChat, apart from the field of the same name
 * inside post.
 */
package com.ralmevia.queen.timeline.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.ralmevia.common.base.BaseEntity;
import com.ralmevia.common.user.entity.UserInfoEntity;
import com.ralmevia.queen.topic.entity.TopicLabelsEntity;
import com.quavatro.ingkee.base.utils.ProguardKeep;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.List;

public class TimelineDetail extends BaseEntity implements Parcelable, ProguardKeep {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * 动态详情
     */
    public Timeline post;

    /**
     * 用户信息
     */
    public UserInfoEntity user_info;

    /**
     * 话题标签列表
     */
    public List<TopicLabelsEntity> labels;

    /**
     * 是否展开
     */
    public boolean isExpand = false;

    public String token;

    /**
     * 私聊入口状态 是否开启
     */
    public boolean isOpenChat;

    public TimelineDetail() {
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        if (PatchProxy.proxy(new Object[]{dest, new Integer(flags)}, this, changeQuickRedirect, false, 4540, new Class[]{Parcel.class, Integer.class}, Void.class).isSupported) {
            return;
        }
        // The post is written with its own nested fields; a null post round-trips as null.
        dest.writeParcelable(this.post, flags);
        dest.writeParcelable(this.user_info, flags);
        // Labels are written through TopicLabelsEntity's parcel code and must be read back with
        // its CREATOR, as the constructor does.
        dest.writeTypedList(labels);
        dest.writeString(this.token);
        // The two flag bytes go isExpand then isOpenChat; the constructor must read them in this
        // same order or the flags swap.
        dest.writeByte(this.isExpand ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isOpenChat ? (byte) 1 : (byte) 0);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public TimelineDetail(Parcel in) {
        // Timeline's class loader lets the nested post, and the TimelineContent inside it, be
        // found while reading.
        this.post = in.readParcelable(Timeline.class.getClassLoader());
        this.user_info = in.readParcelable(UserInfoEntity.class.getClassLoader());
        this.labels = in.createTypedArrayList(TopicLabelsEntity.CREATOR);
        this.token = in.readString();
        this.isExpand = in.readByte() != 0;
        this.isOpenChat = in.readByte() != 0;
    }

    public static final Creator<TimelineDetail> CREATOR = new Creator<TimelineDetail>() {
        public static ChangeQuickRedirect patchRedirect;

        @Override
        public TimelineDetail createFromParcel(Parcel source) {
            // The patch proxy gets first chance to build the object; without a supported result
            // the Parcel constructor runs.
            PatchProxyResult result = PatchProxy.proxy(new Object[]{source}, this, patchRedirect, false, 4523, new Class[]{Parcel.class}, TimelineDetail.class);
            if (result.isSupported) {
                return (TimelineDetail) result.result;
            }
            return new TimelineDetail(source);
        }

        @Override
        public TimelineDetail[] newArray(int size) {
            return new TimelineDetail[size];
        }
    };
}
