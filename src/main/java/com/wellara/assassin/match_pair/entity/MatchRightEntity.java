/*
 * Holds a total and a remaining count for the match allowance and moves them through a Parcel as
 * two ints.
 */
package com.wellara.assassin.match_pair.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.ralmevia.common.base.BaseEntity;
import com.quavatro.ingkee.base.utils.ProguardKeep;

/**
 * description：匹配的权利
 */
public class MatchRightEntity extends BaseEntity implements Parcelable, ProguardKeep {

    public int total;
    public int remain;

    public MatchRightEntity() {
    }

    /**
     * Writes total before remain; the Parcel constructor must read them in that same order, or the
     * two values swap.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.total);
        dest.writeInt(this.remain);
    }

    protected MatchRightEntity(Parcel in) {
        this.total = in.readInt();
        this.remain = in.readInt();
    }

    /**
     * Rebuilds instances from a parcel by calling the protected constructor, and sizes typed
     * arrays for the framework.
     */
    public static final Creator<MatchRightEntity> CREATOR = new Creator<MatchRightEntity>() {
        @Override
        public MatchRightEntity createFromParcel(Parcel source) {
            return new MatchRightEntity(source);
        }

        @Override
        public MatchRightEntity[] newArray(int size) {
            return new MatchRightEntity[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }
}
