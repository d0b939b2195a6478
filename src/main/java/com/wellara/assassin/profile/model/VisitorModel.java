/*
 * Visitor entry filled from JSON by field name, with the visit_time key mapped to visitTime by
 * Gson. It is also Parcelable, so it can be passed between Android components and rebuilt through
 * CREATOR.
 */
package com.wellara.assassin.profile.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.quavatro.ingkee.base.utils.ProguardKeep;

/**
 * visitor model
 */
public class VisitorModel implements Parcelable, ProguardKeep{
    public int uid;
    public int sex;
    public String portrait;
    public String nick;
    @SerializedName("visit_time")
    public String visitTime;
    public String distance;

    /**
     * Builds an entry from display values only, so uid and sex stay at 0, and insetData is stored
     * as visitTime.
     */
    public VisitorModel(String portrait, String nickName, String insetData, String distance) {
        this.portrait = portrait;
        this.nick = nickName;
        this.visitTime = insetData;
        this.distance = distance;
    }

    /**
     * Reads uid, sex, portrait, nick, visitTime and distance in the order writeToParcel writes
     * them; reordering either side shifts every later field, because a parcel is read back by
     * position.
     */
    protected VisitorModel(Parcel in) {
        uid = in.readInt();
        sex = in.readInt();
        portrait = in.readString();
        nick = in.readString();
        visitTime = in.readString();
        distance = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(uid);
        dest.writeInt(sex);
        dest.writeString(portrait);
        dest.writeString(nick);
        dest.writeString(visitTime);
        dest.writeString(distance);
    }



    /**
     * Lets the platform rebuild single instances and arrays from a parcel.
     */
    public static final Creator<VisitorModel> CREATOR = new Creator<VisitorModel>() {
        @Override
        public VisitorModel createFromParcel(Parcel in) {
            return new VisitorModel(in);
        }

        @Override
        public VisitorModel[] newArray(int size) {
            return new VisitorModel[size];
        }
    };
}
