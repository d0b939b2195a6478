/*
 * Holds the result of fetching pick cards: the list of card details, a token string and a
 * Privilege block. Privilege counts used picks, remaining picks, the next restored amount and the
 * total remaining picks. Each class writes its fields to a Parcel and reads them back in the same
 * order, with Privilege nested through writeParcelable. Cards go through writeList and readList,
 * so each element is written with its class name and needs PickCardDetailEntity's class loader to
 * be read back.
 */
package com.wellara.assassin.pick_card.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.ralmevia.common.base.BaseEntity;
import com.quavatro.ingkee.base.utils.ProguardKeep;

import java.util.ArrayList;
import java.util.List;

/**
 * discovery发卡取卡信息
 */
public class PickCardsGetResult extends BaseEntity implements  Parcelable,ProguardKeep {
    public List<PickCardDetailEntity> cards;
    public String token;
    public Privilege privilege;//取卡已使用信息

    public PickCardsGetResult() {
    }

    public static class Privilege implements  Parcelable,ProguardKeep {
        public int pick_used_cnt;//已使用数量
        public int pick_rest_cnt;//剩余可使用数量
        public int next_rest_cnt;//下一次恢复数量
        public int pick_total_rest_cnt;//取卡总的可以数量

        public Privilege() {
        }

        /**
         * The four ints are read in the exact order writeToParcel writes them. If either side were
         * reordered, the counts would shift; for example, swapping the first two reads would put
         * pick_used_cnt's value into pick_rest_cnt.
         */
        protected Privilege(Parcel in) {
            this.pick_used_cnt = in.readInt();
            this.pick_rest_cnt = in.readInt();
            this.next_rest_cnt = in.readInt();
            this.pick_total_rest_cnt = in.readInt();
        }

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

    protected PickCardsGetResult(Parcel in) {
        // readList fills an existing list rather than returning one, so cards must be created
        // first. A null list written by writeList comes back here as an empty list.
        this.cards=new ArrayList<>();
        in.readList(this.cards,PickCardDetailEntity.class.getClassLoader());
        this.token = in.readString();
        this.privilege = in.readParcelable(Privilege.class.getClassLoader());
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
