/*
 * Holds one batch of pick cards together with a token and a Privilege block of the user's card
 * counters. All three travel through a Parcel: the card list goes element by element through
 * writeList, and Privilege nests through writeParcelable.
 */
package com.ralmevia.queen.pick_card.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.ralmevia.common.base.BaseEntity;
import com.quavatro.ingkee.base.utils.ProguardKeep;

import java.util.ArrayList;
import java.util.List;

public class PickCardsGetResult extends BaseEntity implements Parcelable, ProguardKeep {

    /**
     * Sent with writeList, which writes each card as a generic value, so the reading side needs
     * PickCardDetailEntity's class loader to rebuild them.
     */
    public List<PickCardDetailEntity> cards;
    public String token;
    public Privilege privilege;

    public static class Privilege implements Parcelable, ProguardKeep {

        //已经使用卡片数量
        public int pick_used_cnt;
        //每日可以被卡到的数量
        public int pick_rest_cnt;
        //下次匹配可拥有的卡片数量
        public int next_rest_cnt;
        //总的匹配可以拥有的卡片数量
        public int pick_total_rest_cnt;

        public static final Creator<Privilege> CREATOR = new Creator<Privilege>() {
            @Override
            public Privilege createFromParcel(Parcel source) {
                return new Privilege(source);
            }

            @Override
            public Privilege[] newArray(int size) {
                return new Privilege[size];
            }
        };

        public Privilege() {
        }

        /**
         * The four counters are read back in the order they were written; adding a counter means
         * appending it to both methods at the same spot.
         */
        public Privilege(Parcel in) {
            this.pick_used_cnt = in.readInt();
            this.pick_rest_cnt = in.readInt();
            this.next_rest_cnt = in.readInt();
            this.pick_total_rest_cnt = in.readInt();
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(this.pick_used_cnt);
            dest.writeInt(this.pick_rest_cnt);
            dest.writeInt(this.next_rest_cnt);
            dest.writeInt(this.pick_total_rest_cnt);
        }
    }

    public static final Creator<PickCardsGetResult> CREATOR = new Creator<PickCardsGetResult>() {
        @Override
        public PickCardsGetResult createFromParcel(Parcel source) {
            return new PickCardsGetResult(source);
        }

        @Override
        public PickCardsGetResult[] newArray(int size) {
            return new PickCardsGetResult[size];
        }
    };

    public PickCardsGetResult() {

    }

    /**
     * cards is set to a new empty list before readList, since readList only adds to an existing
     * list, so the unparceled object always has a non-null list.
     */
    public PickCardsGetResult(Parcel in) {
        this.cards = new ArrayList<>();
        in.readList(this.cards, PickCardDetailEntity.class.getClassLoader());
        this.token = in.readString();
        // privilege comes back null when it was null on write.
        this.privilege = in.readParcelable(Privilege.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeList(this.cards);
        dest.writeString(this.token);
        dest.writeParcelable(this.privilege, flags);
    }
}
