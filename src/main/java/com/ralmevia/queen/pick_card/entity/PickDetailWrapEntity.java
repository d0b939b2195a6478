/*
 * Bundles what one look at a card produced (the card shown, the PostPickCardWrap sent for it, the
 * user's choice and a letter id) so all of it can be passed as one Parcelable.
 */
package com.ralmevia.queen.pick_card.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.quavatro.ingkee.base.utils.ProguardKeep;

public class PickDetailWrapEntity implements Parcelable, ProguardKeep {


    /*这次查看的卡片详情*/
    public PickCardDetailEntity mDetailEntity;

    /*这次Post数据包裹以及返回的信件id*/
    public PostPickCardWrap mPostWrap;

    /*这次用户点击还是喜欢 0、不喜欢 1、喜欢*/
    public int clickType;

    public long letter_id;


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

    public PickDetailWrapEntity() {

    }

    /**
     * Both nested objects go through writeParcelable, so each is read with its own class loader
     * and may come back null; the two primitives follow in write order. clickType uses the same
     * 0/1 values as PickCardDetailEntity.NO_LIKED and BE_LIKED.
     */
    public PickDetailWrapEntity(Parcel in) {
        this.mDetailEntity = in.readParcelable(PickCardDetailEntity.class.getClassLoader());
        this.mPostWrap = in.readParcelable(PostPickCardWrap.class.getClassLoader());
        this.clickType = in.readInt();
        this.letter_id = in.readLong();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(this.mDetailEntity, flags);
        dest.writeParcelable(this.mPostWrap, flags);
        dest.writeInt(this.clickType);
        dest.writeLong(this.letter_id);
    }
}
