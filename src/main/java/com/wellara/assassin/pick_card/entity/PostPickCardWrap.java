/*
 * Caches the result of a successful greeting, made of a pick id, an array of other ids and the
 * chat text, carried through a Parcel in a fixed order.
 */
package com.wellara.assassin.pick_card.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.quavatro.ingkee.base.utils.ProguardKeep;

/**
 * 打招呼成功后，缓存的数据
 */

public class PostPickCardWrap implements Parcelable, ProguardKeep {
    public int pick_id;
    public int [] other_ids;
    public String chat_info;

    public PostPickCardWrap() {
    }

    protected PostPickCardWrap(Parcel in) {
        this.pick_id = in.readInt();
        // createIntArray pairs with writeIntArray. A null array is written as a negative length
        // and read back as null, and an empty array stays empty.
        this.other_ids = in.createIntArray();
        this.chat_info = in.readString();
    }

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
