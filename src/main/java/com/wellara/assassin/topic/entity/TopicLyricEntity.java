/*
 * Holds one song's lyric entry and parcels its six fields in a fixed order. The two lyric-part
 * setters pass incoming text through DesDecryptor with a fixed key and store the decrypted text,
 * or the raw input when decryption reports failure. The Parcel constructor assigns fields directly
 * and skips those setters, so text that was already decoded is not decoded a second time after a
 * round trip.
 */
package com.wellara.assassin.topic.entity;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.ralmevia.queen.topic.DesDecryptor;
import com.quavatro.ingkee.base.utils.ProguardKeep;

public class TopicLyricEntity implements Parcelable, ProguardKeep {
    public long id;
    public String title;
    public String song_name;
    public String singer;
    //歌曲歌词第一部分
    public String first_part;
    //歌曲歌词第二部分
    public String second_part;

    /**
     * Only a result equal to "err" counts as failure; then the input is stored as it came,
     * otherwise the decrypted result replaces it.
     */
    public void setSecond_part(String second_part) {
        String result = DesDecryptor.decrypt("8PLW7EoE", second_part);
        if (TextUtils.equals("err", result)) {
            this.second_part = second_part;
        } else {
            this.second_part = result;
        }
    }

    /**
     * Same fallback as setSecond_part, applied to the first part.
     */
    public void setFirst_part(String first_part) {
        String result = DesDecryptor.decrypt("8PLW7EoE", first_part);
        if (TextUtils.equals("err", result)) {
            this.first_part = first_part;
        } else {
            this.first_part = result;
        }
    }

    public TopicLyricEntity() {
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(id);
        dest.writeString(title);
        dest.writeString(song_name);
        dest.writeString(singer);
        dest.writeString(first_part);
        dest.writeString(second_part);
    }

    protected TopicLyricEntity(Parcel in) {
        id = in.readLong();
        title = in.readString();
        song_name = in.readString();
        singer = in.readString();
        first_part = in.readString();
        second_part = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<TopicLyricEntity> CREATOR = new Parcelable.Creator<TopicLyricEntity>() {
        @Override
        public TopicLyricEntity createFromParcel(Parcel in) {
            return buildEntity(in);
        }

        @Override
        public TopicLyricEntity[] newArray(int size) {
            return buildEntityArray(size);
        }

        public TopicLyricEntity buildEntity(Parcel in) {
            return new TopicLyricEntity(in);
        }

        public TopicLyricEntity[] buildEntityArray(int size) {
            return new TopicLyricEntity[size];
        }
    };
}
