/*
 * Carries a pick id, an array of other ids and chat text through a Parcel; PickDetailWrapEntity
 * nests one of these.
 */
package com.ralmevia.queen.pick_card.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.quavatro.ingkee.base.utils.ProguardKeep;

/**
 * 发送卡片销毁到消息队列中的包裹实体
 */
public class PostPickCardWrap implements Parcelable, ProguardKeep {

    public int pick_id;
    /**
     * writeIntArray stores the length before the values and createIntArray builds a new array, so
     * a null array stays null rather than becoming empty.
     */
    public int[] other_ids;
    //sayhellodata
    public String chat_info;

    public static final Creator<PostPickCardWrap> CREATOR = new Creator<PostPickCardWrap>() {
        @Override
        public PostPickCardWrap createFromParcel(Parcel source) {
            return new PostPickCardWrap(source);
        }

        @Override
        public PostPickCardWrap[] newArray(int size) {
            return new PostPickCardWrap[size];
        }
    };

    public PostPickCardWrap() {

    }

    /**
     * Reads in write order: pick id, id array, chat text.
     */
    public PostPickCardWrap(Parcel in) {
        this.pick_id = in.readInt();
        this.other_ids = in.createIntArray();
        this.chat_info = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.pick_id);
        dest.writeIntArray(this.other_ids);
        dest.writeString(this.chat_info);
    }
}
