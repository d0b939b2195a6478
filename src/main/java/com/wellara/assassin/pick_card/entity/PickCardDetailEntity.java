/*
 * Holds one pick card, made of the user's info, whether that user has liked the current user, and
 * a greeting text, and lets it travel through an Android Parcel. The Parcel constructor reads the
 * fields in the same order that writeToParcel writes them, so a new field must be added at the
 * same position in both.
 */
package com.wellara.assassin.pick_card.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.ralmevia.common.user.entity.UserInfoEntity;
import com.quavatro.ingkee.base.utils.ProguardKeep;

/**
 *  Discovery用户信息列表里的取卡详情数据对象
 */
public class PickCardDetailEntity implements Parcelable,ProguardKeep {
    public static final int NO_LIKED = 0;
    public static final int BE_LIKED = 1;

    public UserInfoEntity user_info;//用户信息
    public int beliked_status;//0对方没有点赞我，1，点赞了我
    public String chat_info;//聊天打招呼信息

    public PickCardDetailEntity() {
    }

    protected PickCardDetailEntity(Parcel in) {
        // A null user_info written by writeParcelable comes back as null here. The class loader
        // lets the nested UserInfoEntity be rebuilt.
        this.user_info = in.readParcelable(UserInfoEntity.class.getClassLoader());
        this.beliked_status = in.readInt();
        this.chat_info = in.readString();
    }

    public static final Parcelable.Creator<PickCardDetailEntity> CREATOR = new Parcelable.Creator<PickCardDetailEntity>() {
        @Override
        public PickCardDetailEntity createFromParcel(Parcel source) {
            return new PickCardDetailEntity(source);
        }

        @Override
        public PickCardDetailEntity[] newArray(int size) {
            return new PickCardDetailEntity[size];
        }
    };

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
