/*
 * Pairs a reply's author (UserInfoEntity) with the reply content (TopicReplyInfoEntity) and makes
 * the pair Parcelable. writeToParcel writes user_info first and reply_info second; the Parcel
 * constructor, reached through CREATOR, reads them in that same order using each type's class
 * loader. A single row of this type is what TopicDetailReply lists, so the list items themselves
 * can be passed in a Parcel even though the page holder cannot.
 */
package com.ralmevia.queen.topic.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.ralmevia.common.user.entity.UserInfoEntity;
import com.quavatro.ingkee.base.utils.ProguardKeep;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class TopicDetailReplyEntity implements Parcelable, ProguardKeep {
    public static ChangeQuickRedirect changeQuickRedirect;

    public UserInfoEntity user_info;
    public TopicReplyInfoEntity reply_info;

    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel parcel, int i) {
        // When the patch hook handles the call, neither field is written.
        if (PatchProxy.proxy(new Object[]{parcel, new Integer(i)}, this, changeQuickRedirect, false, 2487, new Class[]{Parcel.class, Integer.class}, Void.class).isSupported) {
            return;
        }
        parcel.writeParcelable(this.user_info, i);
        parcel.writeParcelable(this.reply_info, i);
    }

    public TopicDetailReplyEntity() {
    }

    /**
     * Must read user_info before reply_info to match writeToParcel; a field written as null is
     * read back as null.
     */
    public TopicDetailReplyEntity(Parcel parcel) {
        this.user_info = (UserInfoEntity) parcel.readParcelable(UserInfoEntity.class.getClassLoader());
        this.reply_info = (TopicReplyInfoEntity) parcel.readParcelable(TopicReplyInfoEntity.class.getClassLoader());
    }

    public static final Creator<TopicDetailReplyEntity> CREATOR = new Creator<TopicDetailReplyEntity>() {
        public static ChangeQuickRedirect changeQuickRedirect;

        public TopicDetailReplyEntity createFromParcel(Parcel parcel) {
            // A patch may return its own instance; otherwise the Parcel constructor does the
            // reading.
            PatchProxyResult result = PatchProxy.proxy(new Object[]{parcel}, this, changeQuickRedirect, false, 2543, new Class[]{Parcel.class}, TopicDetailReplyEntity.class);
            if (result.isSupported) {
                return (TopicDetailReplyEntity) result.result;
            }
            return new TopicDetailReplyEntity(parcel);
        }

        public TopicDetailReplyEntity[] newArray(int i) {
            // Delegates to allocArray, which returns i null slots.
            return allocArray(i);
        }

        public TopicDetailReplyEntity[] allocArray(int i) {
            return new TopicDetailReplyEntity[i];
        }
    };
}
