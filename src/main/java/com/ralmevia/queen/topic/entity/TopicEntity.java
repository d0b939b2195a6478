/*
 * Holds one topic's content, counters, display text, colours, activity link and like state, and
 * makes it Parcelable. writeToParcel writes the fields in a fixed order that differs from their
 * declaration order (topic_id comes before content), and the Parcel constructor reads them back in
 * exactly that order. content_v2 is the only nested parcelable; everything else is a primitive,
 * String or int array. Adding a field means adding it at the same position on both sides.
 */
package com.ralmevia.queen.topic.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.ralmevia.queen.topic.TopicColorUtil;
import com.quavatro.ingkee.base.utils.ProguardKeep;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

// 话题Entity
public class TopicEntity implements Parcelable, ProguardKeep {
    public static ChangeQuickRedirect changeQuickRedirect;


    /**
     * CONTENT_TYPE_TEXT, VOICE and SING share the values 0, 1 and 2 with TYPE_SAY, TYPE_VOICE and
     * TYPE_SING; only CONTENT_TYPE_MOOD adds a fourth value, 3.
     */
    public static final int Really = 0;
    // 匿名标记
    public static final int ANONYMOUS = 1;

    // 文本
    public static final int CONTENT_TYPE_TEXT = 0;
    // 语音
    public static final int CONTENT_TYPE_VOICE = 1;
    // 唱歌
    public static final int CONTENT_TYPE_SING = 2;
    // 心情
    public static final int CONTENT_TYPE_MOOD = 3;

    // 文字
    public static final int TYPE_SAY = 0;
    // 语音
    public static final int TYPE_VOICE = 1;
    // 唱歌
    public static final int TYPE_SING = 2;

    public String content;
    public long topic_id;
    public int anonymous;
    public int reply_num;
    public int like_nums;
    public long create_time;
    public String weather;
    public String location;
    public String active_desc;
    public String week_day;
    /**
     * Field initializers run in every constructor, so randomColorPair is also called during parcel
     * reading, and its result is then replaced by the array read from the parcel.
     */
    public int[] colors = TopicColorUtil.randomColorPair();
    public long activity_id;
    // 活动标签
    public String activity_label;
    public int jump_type;
    public TopicContentV2Entity content_v2;
    public int content_type;
    public int first_voice_topic_flag;
    public int like_status;
    public String jump_link;

    /**
     * True only when like_status is exactly 1; 0 or any other value counts as not liked.
     */
    public boolean isLikeTopic() {
        return like_status == 1;
    }

    /**
     * Sets only the local flag; like_nums is left unchanged.
     */
    public void likeTopic() {
        like_status = 1;
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // When the patch hook handles the call, none of the fields are written.
        if (PatchProxy.proxy(new Object[]{parcel, new Integer(i)}, this, changeQuickRedirect, false, 2552, new Class[]{Parcel.class, Integer.class}, Void.class).isSupported) {
            return;
        }
        parcel.writeLong(this.topic_id);
        parcel.writeString(this.content);
        parcel.writeInt(this.anonymous);
        parcel.writeInt(this.reply_num);
        parcel.writeInt(this.like_nums);
        parcel.writeLong(this.create_time);
        parcel.writeString(this.weather);
        parcel.writeString(this.location);
        parcel.writeString(this.active_desc);
        parcel.writeString(this.week_day);
        // writeIntArray also records the length, so a null colors array round-trips as null rather
        // than as an empty array.
        parcel.writeIntArray(this.colors);
        parcel.writeLong(this.activity_id);
        parcel.writeString(this.activity_label);
        parcel.writeInt(this.jump_type);
        parcel.writeString(this.jump_link);
        parcel.writeParcelable(this.content_v2, i);
        parcel.writeInt(this.content_type);
        parcel.writeInt(this.first_voice_topic_flag);
        parcel.writeInt(this.like_status);
    }

    public TopicEntity() {
    }

    /**
     * Reads each field at the position writeToParcel wrote it; reading one out of order shifts
     * every later value.
     */
    public TopicEntity(Parcel parcel) {
        this.topic_id = parcel.readLong();
        this.content = parcel.readString();
        this.anonymous = parcel.readInt();
        this.reply_num = parcel.readInt();
        this.like_nums = parcel.readInt();
        this.create_time = parcel.readLong();
        this.weather = parcel.readString();
        this.location = parcel.readString();
        this.active_desc = parcel.readString();
        this.week_day = parcel.readString();
        this.colors = parcel.createIntArray();
        this.activity_id = parcel.readLong();
        this.activity_label = parcel.readString();
        this.jump_type = parcel.readInt();
        // jump_link is read right after jump_type, matching its write position rather than its
        // declaration position.
        this.jump_link = parcel.readString();
        this.content_v2 = (TopicContentV2Entity) parcel.readParcelable(TopicContentV2Entity.class.getClassLoader());
        this.content_type = parcel.readInt();
        this.first_voice_topic_flag = parcel.readInt();
        this.like_status = parcel.readInt();
    }

    public static final Creator<TopicEntity> CREATOR = new Creator<TopicEntity>() {
        public static ChangeQuickRedirect changeQuickRedirect;

        public TopicEntity createFromParcel(Parcel parcel) {
            // A patch may return its own instance; otherwise the Parcel constructor builds one.
            PatchProxyResult result = PatchProxy.proxy(new Object[]{parcel}, this, changeQuickRedirect, false, 2545, new Class[]{Parcel.class}, TopicEntity.class);
            if (result.isSupported) {
                return (TopicEntity) result.result;
            }
            return new TopicEntity(parcel);
        }

        public TopicEntity[] newArray(int i) {
            // Returns i null slots via allocArray.
            return allocArray(i);
        }

        public TopicEntity[] allocArray(int i) {
            return new TopicEntity[i];
        }
    };
}
