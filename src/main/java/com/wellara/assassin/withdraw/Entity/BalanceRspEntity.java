/*
 * Response model for a balance query, carrying a BalanceEntity. Both classes write themselves to
 * an Android Parcel and are rebuilt from one through their CREATOR. The outer class stores the
 * nested entity with writeParcelable and reads it back with readParcelable. Each Parcel must be
 * read in the same field order it was written.
 */
package com.wellara.assassin.withdraw.Entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.ralmevia.common.base.BaseEntity;

import java.util.ArrayList;
import java.util.List;

public class BalanceRspEntity extends BaseEntity implements Parcelable {

    public BalanceEntity data;

    public BalanceRspEntity() {
    }


    public static class BalanceEntity extends BaseEntity implements Parcelable {
        public  float balance;

        public String alipay_account;

        // 可配置提现等级
        public List<Integer> withdraw_levels;

        public int alipay_amendable; //  0:不可以修改支付宝账号；1：可以修改支付宝账号

        public BalanceEntity() {
        }


        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // The order here (balance, account, levels, amendable) must match the Parcel
            // constructor below. Changing either side alone shifts every later field.
            dest.writeFloat(this.balance);
            dest.writeString(this.alipay_account);
            dest.writeList(this.withdraw_levels);
            dest.writeInt(this.alipay_amendable);
        }

        protected BalanceEntity(Parcel in) {
            this.balance = in.readFloat();
            this.alipay_account = in.readString();
            // readList fills a list passed in rather than returning one, so an empty ArrayList is
            // made first. Elements are resolved with the Integer class loader.
            this.withdraw_levels = new ArrayList<Integer>();
            in.readList(this.withdraw_levels, Integer.class.getClassLoader());
            this.alipay_amendable = in.readInt();
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public static final Creator<BalanceEntity> CREATOR = new Creator<BalanceEntity>() {
            @Override
            public BalanceEntity createFromParcel(Parcel source) {
                return new BalanceEntity(source);
            }

            @Override
            public BalanceEntity[] newArray(int size) {
                return new BalanceEntity[size];
            }
        };
    }


    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The nested entity is written together with its class name, or as a null marker, which
        // readParcelable in the constructor below resolves with BalanceEntity's loader.
        dest.writeParcelable(this.data, flags);
    }

    protected BalanceRspEntity(Parcel in) {
        this.data = in.readParcelable(BalanceEntity.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<BalanceRspEntity> CREATOR = new Creator<BalanceRspEntity>() {
        @Override
        public BalanceRspEntity createFromParcel(Parcel source) {
            return new BalanceRspEntity(source);
        }

        @Override
        public BalanceRspEntity[] newArray(int size) {
            return new BalanceRspEntity[size];
        }
    };
}
