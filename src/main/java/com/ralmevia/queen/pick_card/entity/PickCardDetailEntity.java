/*
 * Holds one pick card (the user shown on it, whether that user was liked, and chat text) and lets
 * it pass through an Android Parcel; PickCardsGetResult carries a list of these and
 * PickDetailWrapEntity wraps one.
 */
package com.ralmevia.queen.pick_card.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.ralmevia.common.user.entity.UserInfoEntity;
import com.quavatro.ingkee.base.utils.ProguardKeep;

public class PickCardDetailEntity implements Parcelable, ProguardKeep {

    /**
     * Values stored in beliked_status.
     */
    public static final int NO_LIKED = 0;
    public static final int BE_LIKED = 1;

    public UserInfoEntity user_info;
    /*0、不喜欢 1、喜欢*/
    public int beliked_status;
    public String chat_info;


    public static final Creator<PickCardDetailEntity> CREATOR = new Creator<PickCardDetailEntity>() {
        @Override
        public PickCardDetailEntity createFromParcel(Parcel source) {
            return new PickCardDetailEntity(source);
        }

        @Override
        public PickCardDetailEntity[] newArray(int size) {
            return new PickCardDetailEntity[size];
        }
    };

    public PickCardDetailEntity() {

    }

    /**
     * Reads fields in the same order writeToParcel writes them (user, like status, chat text), so
     * changing either method alone misreads every field after the change.
     */
    public PickCardDetailEntity(Parcel in) {
        this.user_info = in.readParcelable(UserInfoEntity.class.getClassLoader());
        this.beliked_status = in.readInt();
        this.chat_info = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(this.user_info, flags);
        dest.writeInt(this.beliked_status);
        dest.writeString(this.chat_info);
    }
}
