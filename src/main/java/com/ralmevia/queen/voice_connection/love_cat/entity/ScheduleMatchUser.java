/*
 * Packs a user list and two display strings into an Android Parcel and back. writeToParcel writes
 * users as a typed list, then button_text, then call_text. The Parcel constructor, reached through
 * CREATOR, reads them in the same order and rebuilds each user with UserInfoEntity.CREATOR.
 */
package com.ralmevia.queen.voice_connection.love_cat.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.ralmevia.common.user.entity.UserInfoEntity;
import com.quavatro.ingkee.base.utils.ProguardKeep;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.List;

public class ScheduleMatchUser implements Parcelable,ProguardKeep {
    public static ChangeQuickRedirect changeQuickRedirect;

    public List<UserInfoEntity> users;   //用户列表
    public String button_text;     //进房按钮文字
    public String call_text;   //弹窗文字


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        if (PatchProxy.proxy(new Object[]{dest, new Integer(flags)}, this, changeQuickRedirect, false, 5770, new Class[]{Parcel.class, Integer.class}, Void.class).isSupported) {
            return;
        }
        // writeTypedList writes each element's own parcel data, so UserInfoEntity must be
        // Parcelable; a null list is written as a marker and reads back as null.
        dest.writeTypedList(this.users);
        dest.writeString(this.button_text);
        dest.writeString(this.call_text);
    }

    public ScheduleMatchUser() {
    }

    public ScheduleMatchUser(Parcel in) {
        // This read must stay first so the list is consumed before the two strings; readString
        // returns null where a null string was written.
        this.users = in.createTypedArrayList(UserInfoEntity.CREATOR);
        this.button_text = in.readString();
        this.call_text = in.readString();
    }

    public static final Creator<ScheduleMatchUser> CREATOR = new Creator<ScheduleMatchUser>() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public ScheduleMatchUser createFromParcel(Parcel in) {
            PatchProxyResult result = PatchProxy.proxy(new Object[]{in}, this, changeQuickRedirect, false, 5773, new Class[]{Parcel.class}, ScheduleMatchUser.class);
            if (result.isSupported) {
                return (ScheduleMatchUser) result.result;
            }
            return new ScheduleMatchUser(in);
        }

        @Override
        public ScheduleMatchUser[] newArray(int size) {
            return new ScheduleMatchUser[size];
        }
    };
}
