/*
 * Result of starting a match, made Parcelable: a success code and a failure message.
 */
package com.wellara.assassin.voice_connection.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.quavatro.ingkee.base.utils.ProguardKeep;

public class MatchStartEntity implements Parcelable, ProguardKeep {

    /**
     * 匹配是否成功 0 失败 1 成功
     */
    public int success;
    /**
     * 若匹配失败返回失败信息 fail_msg
     */
    public String fail_msg;


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order is an int, then a string. The Parcel constructor must read success before
        // fail_msg, or the values are read into the wrong fields.
        dest.writeInt(this.success);
        dest.writeString(this.fail_msg);
    }

    public MatchStartEntity() {
    }

    /**
     * fail_msg comes back null if it was null when written, since readString returns what
     * writeString stored.
     */
    protected MatchStartEntity(Parcel in) {
        this.success = in.readInt();
        this.fail_msg = in.readString();
    }

    public static final Parcelable.Creator<MatchStartEntity> CREATOR = new Parcelable.Creator<MatchStartEntity>() {
        @Override
        public MatchStartEntity createFromParcel(Parcel source) {
            return new MatchStartEntity(source);
        }

        @Override
        public MatchStartEntity[] newArray(int size) {
            return new MatchStartEntity[size];
        }
    };
}
