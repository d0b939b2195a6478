/*
 * Pairs a user's info with one reply's info and copies both through a Parcel as nested objects.
 */
package com.wellara.assassin.topic.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.ralmevia.common.user.entity.UserInfoEntity;
import com.quavatro.ingkee.base.utils.ProguardKeep;

public class TopicDetailReplyEntity implements Parcelable, ProguardKeep {

    public UserInfoEntity user_info;
    public TopicReplyInfoEntity reply_info;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // user_info is written before reply_info, and the Parcel constructor below reads them in
        // that order, each with its own class loader. A null field is written as null and read
        // back as null.
        dest.writeParcelable(this.user_info, flags);
        dest.writeParcelable(this.reply_info, flags);
    }

    public TopicDetailReplyEntity() {
    }

    protected TopicDetailReplyEntity(Parcel in) {
        this.user_info = in.readParcelable(UserInfoEntity.class.getClassLoader());
        this.reply_info = in.readParcelable(TopicReplyInfoEntity.class.getClassLoader());
    }

    public static final Creator<TopicDetailReplyEntity> CREATOR = new Creator<TopicDetailReplyEntity>() {
        @Override
        public TopicDetailReplyEntity createFromParcel(Parcel source) {
            return new TopicDetailReplyEntity(source);
        }

        @Override
        public TopicDetailReplyEntity[] newArray(int size) {
            return new TopicDetailReplyEntity[size];
        }
    };
}
