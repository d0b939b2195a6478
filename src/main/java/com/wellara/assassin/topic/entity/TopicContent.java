/*
 * Describes a topic's content: URL, duration, text, background music id, title, width and height,
 * parcelled in a fixed order.
 */
package com.wellara.assassin.topic.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.quavatro.ingkee.base.utils.ProguardKeep;

public class TopicContent implements Parcelable, ProguardKeep {

    public String url;
    public int duration;
    public String text;
    public long bgm_id;
    public String title;
    public int width;
    public int height;

    public TopicContent() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.url);
        dest.writeInt(this.duration);
        dest.writeString(this.text);
        // bgm_id is a long, so it is written with writeLong and must be read with readLong; mixing
        // int and long calls would misalign every field after it.
        dest.writeLong(this.bgm_id);
        dest.writeString(this.title);
        dest.writeInt(this.width);
        dest.writeInt(this.height);
    }

    /**
     * Reads the seven fields in the order writeToParcel writes them.
     */
    protected TopicContent(Parcel in) {
        this.url = in.readString();
        this.duration = in.readInt();
        this.text = in.readString();
        this.bgm_id = in.readLong();
        this.title = in.readString();
        this.width = in.readInt();
        this.height = in.readInt();
    }

    public static final Creator<TopicContent> CREATOR = new Creator<TopicContent>() {
        @Override
        public TopicContent createFromParcel(Parcel source) {
            return new TopicContent(source);
        }

        @Override
        public TopicContent[] newArray(int size) {
            return new TopicContent[size];
        }
    };
}
