/*
 * Describes the pick card home state: whether matching has started, whether the user gets the
 * guide card or a normal one, and a PreInfo block with countdown, start time, tip, pick count and
 * online users. Both the outer object and PreInfo write themselves to a Parcel, the outer one
 * nesting PreInfo through writeParcelable, so each read order must mirror its own write order.
 */
package com.ralmevia.queen.pick_card.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.ralmevia.common.base.BaseEntity;
import com.ralmevia.common.user.entity.UserInfoEntity;
import com.quavatro.ingkee.base.utils.ProguardKeep;

import java.util.List;

public class PickCardMainInfoResult extends BaseEntity implements Parcelable, ProguardKeep {

    /**
     * STATUS_FRESH and STATUS_NORMAL are values for fresh_status, while STATUS_PROCESS is a value
     * for status. STATUS_PROCESS shares the number 1 with STATUS_FRESH, so it must be compared
     * against the other field.
     */
    public static final int STATUS_FRESH = 1;
    public static final int STATUS_NORMAL = 2;

    public static final int STATUS_PROCESS = 1;

    //0、未开始/1、匹配中
    public int status;
    //1、新手引导卡片 2、正常卡片
    public int fresh_status;
    public PreInfo pre_info;

    public static class PreInfo implements Parcelable, ProguardKeep {

        public long countdown;

        public long start_time;

        public String tip;

        public int pick_cnt;

        public List<UserInfoEntity> online_users;

        public static final Creator<PreInfo> CREATOR = new Creator<PreInfo>() {
            @Override
            public PreInfo createFromParcel(Parcel source) {
                return new PreInfo(source);
            }

            @Override
            public PreInfo[] newArray(int size) {
                return new PreInfo[size];
            }
        };

        public PreInfo() {

        }

        /**
         * Reads the five fields in write order; createTypedArrayList rebuilds each UserInfoEntity
         * through its CREATOR, matching writeTypedList below.
         */
        public PreInfo(Parcel in) {
            this.countdown = in.readLong();
            this.start_time = in.readLong();
            this.tip = in.readString();
            this.pick_cnt = in.readInt();
            this.online_users = in.createTypedArrayList(UserInfoEntity.CREATOR);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeLong(this.countdown);
            dest.writeLong(this.start_time);
            dest.writeString(this.tip);
            dest.writeInt(this.pick_cnt);
            dest.writeTypedList(this.online_users);
        }
    }

    public static final Creator<PickCardMainInfoResult> CREATOR = new Creator<PickCardMainInfoResult>() {
        @Override
        public PickCardMainInfoResult createFromParcel(Parcel source) {
            return new PickCardMainInfoResult(source);
        }

        @Override
        public PickCardMainInfoResult[] newArray(int size) {
            return new PickCardMainInfoResult[size];
        }
    };

    public PickCardMainInfoResult() {
    }

    /**
     * pre_info may be null, because writeParcelable records a null marker and readParcelable then
     * returns null, so callers must check it after unparceling.
     */
    public PickCardMainInfoResult(Parcel in) {
        this.status = in.readInt();
        this.fresh_status = in.readInt();
        this.pre_info = in.readParcelable(PreInfo.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.status);
        dest.writeInt(this.fresh_status);
        dest.writeParcelable(this.pre_info, flags);
    }
}
