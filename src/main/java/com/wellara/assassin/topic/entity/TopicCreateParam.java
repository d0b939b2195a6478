/*
 * Collects parameters for creating a topic, including tag, activity id, content type, registration
 * flag, source, show type and lyric data. It copies them through a Parcel, with the nested lyric
 * written as its own Parcelable.
 */
package com.wellara.assassin.topic.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.quavatro.ingkee.base.utils.ProguardKeep;

public class TopicCreateParam implements Parcelable, ProguardKeep {

    public String tag;
    public long activity_id;
    public int content_type;

    public boolean isRegister;
    public int from;
    public int showType;
    /**
     * 歌词id
     */
    public long lrc_id;
    /**
     * 歌词信息
     */
    public TopicLyricEntity lrc;
    /**
     * 重新生成歌词
     */
    public int re_analyse;


    public TopicCreateParam() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.tag);
        dest.writeLong(this.activity_id);
        dest.writeInt(this.content_type);
        // isRegister is written as one byte, 1 or 0, and read back as true for any nonzero value.
        dest.writeByte(this.isRegister ? (byte) 1 : (byte) 0);
        dest.writeInt(this.from);
        dest.writeInt(this.showType);
        dest.writeLong(this.lrc_id);
        // lrc is written after lrc_id and before re_analyse, and the constructor reads it at the
        // same point; a null lrc comes back as null.
        dest.writeParcelable(this.lrc, flags);
        dest.writeInt(this.re_analyse);
    }

    /**
     * Field order here must match writeToParcel exactly, since the parcel stores no field names.
     */
    protected TopicCreateParam(Parcel in) {
        this.tag = in.readString();
        this.activity_id = in.readLong();
        this.content_type = in.readInt();
        this.isRegister = in.readByte() != 0;
        this.from = in.readInt();
        this.showType = in.readInt();
        this.lrc_id = in.readLong();
        this.lrc = in.readParcelable(TopicLyricEntity.class.getClassLoader());
        this.re_analyse = in.readInt();
    }

    public static final Creator<TopicCreateParam> CREATOR = new Creator<TopicCreateParam>() {
        @Override
        public TopicCreateParam createFromParcel(Parcel source) {
            return new TopicCreateParam(source);
        }

        @Override
        public TopicCreateParam[] newArray(int size) {
            return new TopicCreateParam[size];
        }
    };
}
