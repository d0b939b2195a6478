/*
 * Holds an action description with layout numbers, image and link addresses, a close-button switch
 * and text fields, and parcels all eight fields. The order on the wire is int, two floats, two
 * strings, int, two strings; writeToParcel and the Parcel constructor must keep that exact
 * sequence, because a float read where a string was written misreads every later field.
 */
package com.wellara.assassin.topic.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.quavatro.ingkee.base.utils.ProguardKeep;

public class TopicOeraActionEntity implements Parcelable, ProguardKeep {
    public int action_type;
    /**
     * margin and height_width_ratio are floats and travel with writeFloat, so they keep single
     * precision through a parcel.
     */
    public float margin;
    public float height_width_ratio;
    public String image_url;
    public String link_url;
    /**
     * Kept as an int rather than a boolean, so any written value survives a round trip unchanged.
     */
    public int show_close_btn;
    public String content;
    public String source;

    public TopicOeraActionEntity() {
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(action_type);
        dest.writeFloat(margin);
        dest.writeFloat(height_width_ratio);
        dest.writeString(image_url);
        dest.writeString(link_url);
        dest.writeInt(show_close_btn);
        dest.writeString(content);
        dest.writeString(source);
    }

    protected TopicOeraActionEntity(Parcel in) {
        action_type = in.readInt();
        margin = in.readFloat();
        height_width_ratio = in.readFloat();
        image_url = in.readString();
        link_url = in.readString();
        show_close_btn = in.readInt();
        content = in.readString();
        source = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<TopicOeraActionEntity> CREATOR = new Parcelable.Creator<TopicOeraActionEntity>() {
        @Override
        public TopicOeraActionEntity createFromParcel(Parcel in) {
            return buildEntity(in);
        }

        @Override
        public TopicOeraActionEntity[] newArray(int size) {
            return buildEntityArray(size);
        }

        public TopicOeraActionEntity buildEntity(Parcel in) {
            return new TopicOeraActionEntity(in);
        }

        public TopicOeraActionEntity[] buildEntityArray(int size) {
            return new TopicOeraActionEntity[size];
        }
    };
}
