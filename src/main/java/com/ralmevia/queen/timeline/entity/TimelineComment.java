/*
 * Holds a comment's text and the user being replied to, and copies both through a Parcel. The text
 * string comes first and the reply user second as a nested Parcelable, and the Parcel constructor
 * reads them in that order. CREATOR decodes through that constructor unless the patch proxy
 * returns a result.
 */
package com.ralmevia.queen.timeline.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.ralmevia.common.user.entity.UserInfoEntity;
import com.quavatro.ingkee.base.utils.ProguardKeep;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class TimelineComment implements Parcelable, ProguardKeep {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * 文本信息内容
     */
    public String text;

    /**
     * 被回复用户信息
     */
    public UserInfoEntity reply;


    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // A supported patch result means the patch has written the parcel, so the method returns
        // before the default writes.
        if (PatchProxy.proxy(new Object[]{dest, new Integer(flags)}, this, changeQuickRedirect, false, 4528, new Class[]{Parcel.class, Integer.class}, Void.class).isSupported) {
            return;
        }
        dest.writeString(this.text);
        // A null reply is written as a null entry and comes back as null, so a comment with no
        // reply target survives the round trip.
        dest.writeParcelable(this.reply, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public TimelineComment() {
    }

    public TimelineComment(Parcel in) {
        this.text = in.readString();
        // UserInfoEntity's class loader is passed so the nested user object can be found when
        // reading.
        this.reply = in.readParcelable(UserInfoEntity.class.getClassLoader());
    }

    public static final Creator<TimelineComment> CREATOR = new Creator<TimelineComment>() {
        public static ChangeQuickRedirect patchRedirect;

        @Override
        public TimelineComment createFromParcel(Parcel source) {
            PatchProxyResult result = PatchProxy.proxy(new Object[]{source}, this, patchRedirect, false, 4538, new Class[]{Parcel.class}, TimelineComment.class);
            if (result.isSupported) {
                return (TimelineComment) result.result;
            }
            return new TimelineComment(source);
        }

        @Override
        public TimelineComment[] newArray(int size) {
            return new TimelineComment[size];
        }
    };

}
