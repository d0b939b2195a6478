/*
 * Six-string popup payload that can be passed between Android components as a Parcelable, written
 * and read field by field in one fixed order.
 */
package com.ralmevia.queen.vip.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.quavatro.ingkee.base.utils.ProguardKeep;

public class VipAdPopopEntity implements Parcelable, ProguardKeep {

    public String discount_text;
    public String title;
    public String money;
    public String tips;
    public String product_type;
    public String button_title;

    /**
     * Writes the six strings in declaration order; the Parcel constructor must read them back in
     * exactly this order.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.discount_text);
        dest.writeString(this.title);
        dest.writeString(this.money);
        dest.writeString(this.tips);
        dest.writeString(this.product_type);
        dest.writeString(this.button_title);
    }

    public VipAdPopopEntity() {
    }

    /**
     * Reads by position, so swapping two reads, say title and money, would silently put the money
     * text into title.
     */
    public VipAdPopopEntity(Parcel in) {
        this.discount_text = in.readString();
        this.title = in.readString();
        this.money = in.readString();
        this.tips = in.readString();
        this.product_type = in.readString();
        this.button_title = in.readString();
    }

    /**
     * Parcelable creator that Android uses to rebuild single instances and typed arrays from a
     * Parcel.
     */
    public static final Parcelable.Creator<VipAdPopopEntity> CREATOR = new Parcelable.Creator<VipAdPopopEntity>() {
        @Override
        public VipAdPopopEntity createFromParcel(Parcel source) {
            return new VipAdPopopEntity(source);
        }

        @Override
        public VipAdPopopEntity[] newArray(int size) {
            return new VipAdPopopEntity[size];
        }
    };

    /**
     * Zero means the parcel holds no special objects such as file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }
}
