/*
 * Holds one topic post as public fields and moves it between Android components as a Parcelable.
 * writeToParcel and the Parcel constructor handle the same nineteen fields in the same order, so
 * the two must change together: adding, removing or reordering a field on one side only shifts
 * every later read. The nested content_v2 travels as its own Parcelable, and CREATOR is the entry
 * point Android uses to rebuild instances.
 */
package com.wellara.assassin.topic.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.wellara.assassin.topic.TopicColorDefaults;
import com.quavatro.ingkee.base.utils.ProguardKeep;

public class TopicEntity implements Parcelable, ProguardKeep {
    /**
     * Plain int codes; nothing in this class reads them, so they only matter where callers compare
     * fields such as anonymous or content_type against them.
     */
    public static final int ANONYMOUS = 1;
    public static final int CONTENT_TYPE_MOOD = 3;
    public static final int CONTENT_TYPE_SING = 2;
    public static final int CONTENT_TYPE_TEXT = 0;
    public static final int CONTENT_TYPE_VOICE = 1;
    public static final int Really = 0;
    public static final int TYPE_SAY = 0;
    public static final int TYPE_VOICE = 1;
    public static final int TYPE_SING = 2;

    public long topic_id;
    public String content;
    public int anonymous;
    public int reply_num;
    public int like_nums;
    public long create_time;
    public String weather;
    public String location;
    public String active_desc;
    public String week_day;
    /**
     * Starts from TopicColorDefaults.defaultColors() when built with the no-arg constructor; the
     * Parcel constructor replaces it with whatever array was written, which is null if null was
     * written.
     */
    public int[] colors = TopicColorDefaults.defaultColors();
    public long activity_id;
    public String activity_label;
    public int jump_type;
    public String jump_link;

    //0:普通文字类型
    //1:语音类型
    //2:唱歌类型
    public int content_type;
    //1: 首次发布语音话题  0:非首次发布语音话题
    public int first_voice_topic_flag;

    public TopicContentV2Entity content_v2;
    //0:未点赞
    //1:已点赞
    public int like_status;



    public TopicEntity() {
    }

    /**
     * Mirrors writeToParcel step for step; each read consumes the next value, so a mismatch in
     * order or type corrupts every field after it.
     */
    protected TopicEntity(Parcel in) {
        topic_id = in.readLong();
        content = in.readString();
        anonymous = in.readInt();
        reply_num = in.readInt();
        like_nums = in.readInt();
        create_time = in.readLong();
        weather = in.readString();
        location = in.readString();
        active_desc = in.readString();
        week_day = in.readString();
        colors = in.createIntArray();
        activity_id = in.readLong();
        activity_label = in.readString();
        jump_type = in.readInt();
        jump_link = in.readString();
        // Uses TopicContentV2Entity's class loader to resolve the class name written by
        // writeParcelable; a null content_v2 comes back as null.
        content_v2 = in.readParcelable(TopicContentV2Entity.class.getClassLoader());
        content_type = in.readInt();
        first_voice_topic_flag = in.readInt();
        like_status = in.readInt();
    }


    /**
     * Only the value 1 counts as liked; 0 or any other code returns false.
     */
    public boolean isLikeTopic(){
        return like_status == 1;
    }

    /**
     * Marks the topic liked locally and leaves like_nums unchanged.
     */
    public void likeTopic(){
        like_status = 1;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(topic_id);
        dest.writeString(content);
        dest.writeInt(anonymous);
        dest.writeInt(reply_num);
        dest.writeInt(like_nums);
        dest.writeLong(create_time);
        dest.writeString(weather);
        dest.writeString(location);
        dest.writeString(active_desc);
        dest.writeString(week_day);
        dest.writeIntArray(colors);
        dest.writeLong(activity_id);
        dest.writeString(activity_label);
        dest.writeInt(jump_type);
        dest.writeString(jump_link);
        dest.writeParcelable(content_v2,flags);
        dest.writeInt(content_type);
        dest.writeInt(first_voice_topic_flag);
        dest.writeInt(like_status);
    }

    /**
     * 0 means the parcel carries no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android finds this field by name when unparcelling; createFromParcel delegates to the Parcel
     * constructor, and newArray returns an array of nulls of the requested size.
     */
    public static final Parcelable.Creator<TopicEntity> CREATOR = new Parcelable.Creator<TopicEntity>() {
        @Override
        public TopicEntity createFromParcel(Parcel in) {
            return buildEntity(in);
        }

        @Override
        public TopicEntity[] newArray(int size) {
            return buildEntityArray(size);
        }

        public TopicEntity buildEntity(Parcel in) {
            return new TopicEntity(in);
        }

        public TopicEntity[] buildEntityArray(int size) {
            return new TopicEntity[size];
        }
    };
}
