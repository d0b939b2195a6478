/*
 * Carries a voice URL, text, duration and lyric id, and copies them through a Parcel.
 */
package com.wellara.assassin.topic.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.quavatro.ingkee.base.utils.ProguardKeep;

public class TopicContentV2 implements Parcelable,ProguardKeep{

    public String voice_url;
    public String text;
    public int duration;
    public long lyric_id;

    public TopicContentV2() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.voice_url);
        dest.writeString(this.text);
        dest.writeInt(this.duration);
        dest.writeLong(this.lyric_id);
    }

    /**
     * Must read in write order: two strings, then an int, then a long; the long lyric_id takes
     * eight bytes, and reading it as an int would shift every later field.
     */
    protected TopicContentV2(Parcel in) {
        this.voice_url = in.readString();
        this.text = in.readString();
        this.duration = in.readInt();
        this.lyric_id = in.readLong();
    }

    public static final Creator<TopicContentV2> CREATOR = new Creator<TopicContentV2>() {
        @Override
        public TopicContentV2 createFromParcel(Parcel source) {
            return new TopicContentV2(source);
        }

        @Override
        public TopicContentV2[] newArray(int size) {
            return new TopicContentV2[size];
        }
    };
}
