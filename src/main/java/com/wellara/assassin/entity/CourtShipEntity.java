/*
 * Extends MatchPairInfoResult with a courtship title and content pair and a tag board, and adds
 * both to the parent's parcel form. The parent's fields are written first through super, then
 * courtship_info, then tagboard. The Parcel constructor must call super(in) first and read in the
 * same sequence, so that each value lands in the right field.
 */
package com.wellara.assassin.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.ralmevia.common.base.BaseEntity;
import com.wellara.assassin.match_pair.entity.MatchPairInfoResult;

public class CourtShipEntity extends MatchPairInfoResult implements Parcelable {

    public CourtShipInfo courtship_info;
    public RecommendEntity.TagBoardEntity tagboard;

    public CourtShipEntity() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Must stay first, because the parent's data comes before this class's fields in the
        // parcel.
        super.writeToParcel(dest, flags);
        dest.writeParcelable(this.courtship_info, flags);
        dest.writeParcelable(tagboard, flags);
    }

    protected CourtShipEntity(Parcel in) {
        super(in);
        this.courtship_info = in.readParcelable(CourtShipInfo.class.getClassLoader());
        // Reads with RecommendEntity.TagBoardEntity's class loader; a tagboard written as null
        // reads back as null.
        tagboard = in.readParcelable(RecommendEntity.TagBoardEntity.class.getClassLoader());
    }

    /**
     * Builds a CourtShipEntity from a parcel, so the subclass fields are restored along with the
     * parent's.
     */
    public static final Parcelable.Creator<CourtShipEntity> CREATOR = new Parcelable.Creator<CourtShipEntity>() {
        @Override
        public CourtShipEntity createFromParcel(Parcel source) {
            return new CourtShipEntity(source);
        }

        @Override
        public CourtShipEntity[] newArray(int size) {
            return new CourtShipEntity[size];
        }
    };

    /**
     * Title and content strings, with title parceled first.
     */
    public static class CourtShipInfo extends BaseEntity implements Parcelable {

        public String title;
        public String content;

        public CourtShipInfo() {
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.title);
            dest.writeString(this.content);
        }

        protected CourtShipInfo(Parcel in) {
            this.title = in.readString();
            this.content = in.readString();
        }

        public static final Parcelable.Creator<CourtShipInfo> CREATOR = new Parcelable.Creator<CourtShipInfo>() {
            @Override
            public CourtShipInfo createFromParcel(Parcel source) {
                return new CourtShipInfo(source);
            }

            @Override
            public CourtShipInfo[] newArray(int size) {
                return new CourtShipInfo[size];
            }
        };
    }
}
