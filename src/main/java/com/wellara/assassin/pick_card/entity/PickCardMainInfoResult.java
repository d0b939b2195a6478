/*
 * Models the data for the pick-card main screen: a status code, a new-or-returning flag and a
 * nested PreInfo. PreInfo carries the countdown, the start time, a tip, the count of users who
 * already picked and a list of online users. The outer object and PreInfo each implement
 * Parcelable by hand and read their fields in exactly the order they write them. The outer parcel
 * nests PreInfo through writeParcelable, which is why PreInfo needs its own CREATOR.
 */
package com.wellara.assassin.pick_card.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.ralmevia.common.base.BaseEntity;
import com.ralmevia.common.user.entity.UserInfoEntity;
import com.quavatro.ingkee.base.utils.ProguardKeep;

import java.util.List;

/**
 * discovery取卡首页数据对象
 */
public class PickCardMainInfoResult extends BaseEntity implements Parcelable, ProguardKeep {
    public static final int STATUS_FRESH = 1;//新人 或老人 1新人，2老人
    public static final int STATUS_PROCESS = 1;//0 : 取卡未开始  1: 取卡进行中
    public static final int STATUS_NORMAL = 2;

    public int status;
    public int fresh_status;
    /**
     * May be null, because writeParcelable and readParcelable carry a null through as null.
     */
    public PreInfo pre_info;
    public PickCardMainInfoResult() {
    }

    public static class PreInfo implements Parcelable, ProguardKeep {
        public long countdown;//取卡预告倒计时秒数
        public long start_time;//取卡开始时间
        public String tip;//文字提示
        public int pick_cnt;//已取过卡的人数
        public List<UserInfoEntity> online_users;

        public PreInfo() {
        }

        protected PreInfo(Parcel in) {
            this.countdown = in.readLong();
            this.start_time = in.readLong();
            this.tip = in.readString();
            this.pick_cnt = in.readInt();
            // Rebuilt with UserInfoEntity.CREATOR to match writeTypedList below. A null list is
            // written as a negative length and read back as null, not as an empty list.
            this.online_users = in.createTypedArrayList(UserInfoEntity.CREATOR);
        }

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

    protected PickCardMainInfoResult(Parcel in) {
        this.status = in.readInt();
        this.fresh_status = in.readInt();
        // The nested PreInfo is read last because writeToParcel writes it after the two ints.
        // Reading it first would misread both ints.
        this.pre_info = in.readParcelable(PreInfo.class.getClassLoader());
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
