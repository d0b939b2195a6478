/*
 * A match result that pairs one matched-user detail with the match allowance and can be passed
 * through an Android Parcel. writeToParcel writes matcher and then match_right. The protected
 * constructor, reached through CREATOR, reads them back in that same order. Only these two fields
 * travel through the parcel.
 */
package com.wellara.assassin.match_pair.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.ralmevia.common.base.BaseEntity;
import com.quavatro.ingkee.base.utils.ProguardKeep;

/**
 * description：匹配的结果
 */
public class MatchPairInfoResult extends BaseEntity implements Parcelable,ProguardKeep {

    public PairDetailEntity matcher;
    public MatchRightEntity match_right;

    public static final Creator<MatchPairInfoResult> CREATOR = new Creator<MatchPairInfoResult>() {
        @Override
        public MatchPairInfoResult createFromParcel(Parcel in) {
            return new MatchPairInfoResult(in);
        }

        @Override
        public MatchPairInfoResult[] newArray(int size) {
            return new MatchPairInfoResult[size];
        }
    };

    public MatchPairInfoResult() {
    }


    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(this.matcher, flags);
        dest.writeParcelable(this.match_right, flags);
    }

    /**
     * Each read uses the nested type's class loader so the parcel can rebuild those Parcelable
     * classes.
     */
    protected MatchPairInfoResult(Parcel in) {
        this.matcher = in.readParcelable(PairDetailEntity.class.getClassLoader());
        this.match_right = in.readParcelable(MatchRightEntity.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
