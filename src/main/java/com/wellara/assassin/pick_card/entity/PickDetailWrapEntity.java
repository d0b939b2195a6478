/*
 * Bundles what the card detail page needs: a card's details, the post-greeting cache, a click type
 * and a letter id, and passes them through a Parcel.
 */
package com.wellara.assassin.pick_card.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.quavatro.ingkee.base.utils.ProguardKeep;

/**
 * 用户卡详情页使用的实体
 */
public class PickDetailWrapEntity implements Parcelable,ProguardKeep {
    public PickCardDetailEntity mDetailEntity;
    public PostPickCardWrap mPostWrap;
    public int clickType;

    public PickDetailWrapEntity() {
    }

    protected PickDetailWrapEntity(Parcel in) {
        this.mDetailEntity = in.readParcelable(PickCardDetailEntity.class.getClassLoader());
        // Either nested object may be null, because writeParcelable records a null marker and
        // readParcelable returns null for it.
        this.mPostWrap = in.readParcelable(PostPickCardWrap.class.getClassLoader());
        this.clickType = in.readInt();
        // letter_id is declared lower in the class but is read last, mirroring writeToParcel. The
        // parcel order, not the declaration order, is what must match.
        this.letter_id = in.readLong();
    }

    public static final Creator<PickDetailWrapEntity> CREATOR = new Creator<PickDetailWrapEntity>() {
        @Override
        public PickDetailWrapEntity createFromParcel(Parcel source) {
            return new PickDetailWrapEntity(source);
        }

        @Override
        public PickDetailWrapEntity[] newArray(int size) {
            return new PickDetailWrapEntity[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    public long letter_id;

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(this.mDetailEntity, flags);
        dest.writeParcelable(this.mPostWrap, flags);
        dest.writeInt(this.clickType);
        dest.writeLong(this.letter_id);
    }
}
