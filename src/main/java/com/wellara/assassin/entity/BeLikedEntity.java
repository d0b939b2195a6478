/*
 * Carries two int counts and a list of portrait strings, and can be passed through a Parcel. The
 * two ints are written before the list and read back in the same order.
 */
package com.wellara.assassin.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.quavatro.ingkee.base.utils.ProguardKeep;

import java.util.List;

/**
 * The type Be liked entity.
 */
public class BeLikedEntity implements Parcelable, ProguardKeep {

    public int beliked_num;
    public int receive_letter_num;
    public List<String> latest_beliked_portraits;

    public BeLikedEntity() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.beliked_num);
        dest.writeInt(this.receive_letter_num);
        // A null list is written as a null marker and comes back as null from
        // createStringArrayList, not as an empty list.
        dest.writeStringList(this.latest_beliked_portraits);
    }

    protected BeLikedEntity(Parcel in) {
        this.beliked_num = in.readInt();
        this.receive_letter_num = in.readInt();
        this.latest_beliked_portraits = in.createStringArrayList();
    }

    public static final Parcelable.Creator<BeLikedEntity> CREATOR = new Parcelable.Creator<BeLikedEntity>() {
        @Override
        public BeLikedEntity createFromParcel(Parcel source) {
            return new BeLikedEntity(source);
        }

        @Override
        public BeLikedEntity[] newArray(int size) {
            return new BeLikedEntity[size];
        }
    };
}
