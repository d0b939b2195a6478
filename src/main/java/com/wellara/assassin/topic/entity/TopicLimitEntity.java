/*
 * Holds the numeric limits and per-gender on/off switches for creating and replying to topics,
 * with field initializers as fallback values. Instances built with the no-arg constructor keep
 * those defaults, while the Parcel constructor overwrites all ten fields with whatever was
 * written, in the same order writeToParcel uses.
 */
package com.wellara.assassin.topic.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.quavatro.ingkee.base.utils.ProguardKeep;

public class TopicLimitEntity implements Parcelable, ProguardKeep {
    //发布话题最小字数
    public int create_min = 10;
    //发布话题最大字数
    public int create_max = 120;
    //回复话题文字最小字数
    public int reply_text_min = 15;
    //回复话题文字最大字数
    public int reply_text_max = 120;
    //回复话题语音最小时长
    public int reply_voice_min = 10;
    //回复话题语音最大时长
    public int reply_voice_max = 60;
    //男性发布话题 1开启，0关闭
    public int male_create = 1;
    //女性发布话题 1开启，0关闭
    public int female_create = 0;
    //男性回复话题 1开启，0关闭
    public int male_reply = 1;
    //女性回复话题 1开启，0关闭
    public int female_reply = 0;

    public TopicLimitEntity() {}

    /**
     * Each readInt pairs with the writeInt at the same position; ints are read without range
     * checks, so any value written is kept.
     */
    protected TopicLimitEntity(Parcel in) {
        create_min = in.readInt();
        create_max = in.readInt();
        reply_text_min = in.readInt();
        reply_text_max = in.readInt();
        reply_voice_min = in.readInt();
        reply_voice_max = in.readInt();
        male_create = in.readInt();
        female_create = in.readInt();
        male_reply = in.readInt();
        female_reply = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(create_min);
        dest.writeInt(create_max);
        dest.writeInt(reply_text_min);
        dest.writeInt(reply_text_max);
        dest.writeInt(reply_voice_min);
        dest.writeInt(reply_voice_max);
        dest.writeInt(male_create);
        dest.writeInt(female_create);
        dest.writeInt(male_reply);
        dest.writeInt(female_reply);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<TopicLimitEntity> CREATOR = new Parcelable.Creator<TopicLimitEntity>() {
        @Override
        public TopicLimitEntity createFromParcel(Parcel in) {
            return buildEntity(in);
        }

        @Override
        public TopicLimitEntity[] newArray(int size) {
            return buildEntityArray(size);
        }

        public TopicLimitEntity buildEntity(Parcel in) {
            return new TopicLimitEntity(in);
        }

        public TopicLimitEntity[] buildEntityArray(int size) {
            return new TopicLimitEntity[size];
        }
    };
}
