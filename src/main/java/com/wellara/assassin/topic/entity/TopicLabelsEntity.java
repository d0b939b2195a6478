/*
 * Holds a label's text with its text and background colour strings, and parcels the three strings
 * in the order text, text_color, bg_color; the Parcel constructor reads them back in that same
 * order, and CREATOR rebuilds instances from a parcel.
 */
package com.wellara.assassin.topic.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.quavatro.ingkee.base.utils.ProguardKeep;

public class TopicLabelsEntity implements Parcelable, ProguardKeep {
    public String text;
    public String text_color;
    public String bg_color;

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(text);
        dest.writeString(text_color);
        dest.writeString(bg_color);
    }

    public TopicLabelsEntity() {
    }

    /**
     * Null strings written by writeString read back as null, so unset colours stay unset after a
     * round trip.
     */
    protected TopicLabelsEntity(Parcel in) {
        text = in.readString();
        text_color = in.readString();
        bg_color = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<TopicLabelsEntity> CREATOR = new Parcelable.Creator<TopicLabelsEntity>() {
        @Override
        public TopicLabelsEntity createFromParcel(Parcel in) {
            return buildEntity(in);
        }

        @Override
        public TopicLabelsEntity[] newArray(int size) {
            return buildEntityArray(size);
        }

        public TopicLabelsEntity buildEntity(Parcel in) {
            return new TopicLabelsEntity(in);
        }

        public TopicLabelsEntity[] buildEntityArray(int size) {
            return new TopicLabelsEntity[size];
        }
    };
}
