/*
 * Response wrapper for the number of matches left, which the nested static MatchLeftCount carries.
 * The wrapper and the nested type are both Parcelable. The wrapper writes the nested object with
 * writeParcelable, which in turn writes its single int.
 */
package com.wellara.assassin.voice_connection.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.ralmevia.common.base.BaseEntity;
import com.quavatro.ingkee.base.utils.ProguardKeep;

public class MatchLeftCountRspEntity extends BaseEntity implements Parcelable, ProguardKeep {

    public MatchLeftCount data;

    /**
     * This class is static, so it can be created and parceled without an enclosing response
     * instance.
     */
    public static class MatchLeftCount implements Parcelable, ProguardKeep {
        /**
         * 剩余匹配次数
         */
        public int count;

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // The count is the only state: it is written as one int and read back by the Parcel
            // constructor.
            dest.writeInt(this.count);
        }

        public MatchLeftCount() {
        }

        protected MatchLeftCount(Parcel in) {
            this.count = in.readInt();
        }

        public static final Parcelable.Creator<MatchLeftCount> CREATOR = new Parcelable.Creator<MatchLeftCount>() {
            @Override
            public MatchLeftCount createFromParcel(Parcel source) {
                return new MatchLeftCount(source);
            }

            @Override
            public MatchLeftCount[] newArray(int size) {
                return new MatchLeftCount[size];
            }
        };
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(this.data, flags);
    }

    public MatchLeftCountRspEntity() {
    }

    protected MatchLeftCountRspEntity(Parcel in) {
        // Uses the nested class's loader to resolve the class name that writeParcelable recorded.
        // A null data field reads back as null.
        this.data = in.readParcelable(MatchLeftCount.class
                .getClassLoader());
    }

    public static final Parcelable.Creator<MatchLeftCountRspEntity> CREATOR = new Parcelable.Creator<MatchLeftCountRspEntity>() {
        @Override
        public MatchLeftCountRspEntity createFromParcel(Parcel source) {
            return new MatchLeftCountRspEntity(source);
        }

        @Override
        public MatchLeftCountRspEntity[] newArray(int size) {
            return new MatchLeftCountRspEntity[size];
        }
    };
}
