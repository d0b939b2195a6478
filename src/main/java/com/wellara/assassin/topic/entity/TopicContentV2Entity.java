/*
 * Works like TopicContentV2 but holds a whole TopicLyricEntity instead of a lyric id, and parcels
 * it as a nested Parcelable.
 */
package com.wellara.assassin.topic.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.quavatro.ingkee.base.utils.ProguardKeep;

public class TopicContentV2Entity implements Parcelable, ProguardKeep {

    public String voice_url;
    public String text;
    public int duration;
    public TopicLyricEntity lyric;


    public TopicContentV2Entity() {
    }


    /**
     * Reads voice_url, text and duration, then lyric through TopicLyricEntity's class loader,
     * matching writeToParcel at the end of the class; the two are far apart, so keep them in step
     * when editing.
     */
    protected TopicContentV2Entity(Parcel in) {
        this.voice_url = in.readString();
        this.text = in.readString();
        this.duration = in.readInt();
        this.lyric = in.readParcelable(TopicLyricEntity.class.getClassLoader());
    }

    public static final Creator<TopicContentV2Entity> CREATOR = new Creator<TopicContentV2Entity>() {
        @Override
        public TopicContentV2Entity createFromParcel(Parcel source) {
            return new TopicContentV2Entity(source);
        }

        @Override
        public TopicContentV2Entity[] newArray(int size) {
            return new TopicContentV2Entity[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.voice_url);
        dest.writeString(this.text);
        dest.writeInt(this.duration);
        // A null lyric is written as null and comes back as null.
        dest.writeParcelable(this.lyric, flags);
    }
}
