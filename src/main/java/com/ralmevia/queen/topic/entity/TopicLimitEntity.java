/*
 * Holds ten int settings for creating and replying to topics, with defaults set by field
 * initializers, and makes them Parcelable. writeToParcel writes all ten ints in declaration order
 * and the Parcel constructor reads them back in that order, replacing every default. The no-arg
 * constructor keeps the defaults.
 */
package com.ralmevia.queen.topic.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.quavatro.ingkee.base.utils.ProguardKeep;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

// 发布回复限制
public class TopicLimitEntity implements Parcelable, ProguardKeep {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Defaults form three min/max pairs: create 10 to 120, reply_text 15 to 120 and reply_voice 10
     * to 60; each min is below its max.
     */
    public int create_min = 10;
    public int create_max = 120;
    public int reply_text_min = 15;
    public int reply_text_max = 120;
    public int reply_voice_min = 10;
    public int reply_voice_max = 60;

    /**
     * Per-gender create and reply flags; by default the male flags are 1 and the female flags 0.
     */
    public int male_create = 1;
    public int female_create = 0;
    public int male_reply = 1;
    public int female_reply = 0;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // When the patch hook handles the call, no values are written.
        if (PatchProxy.proxy(new Object[]{parcel, new Integer(i)}, this, changeQuickRedirect, false, 2548, new Class[]{Parcel.class, Integer.class}, Void.class).isSupported) {
            return;
        }
        parcel.writeInt(this.create_min);
        parcel.writeInt(this.create_max);
        parcel.writeInt(this.reply_text_min);
        parcel.writeInt(this.reply_text_max);
        parcel.writeInt(this.reply_voice_min);
        parcel.writeInt(this.reply_voice_max);
        parcel.writeInt(this.male_create);
        parcel.writeInt(this.female_create);
        parcel.writeInt(this.male_reply);
        parcel.writeInt(this.female_reply);
    }

    public TopicLimitEntity() {
    }

    /**
     * Initializers run first, but each of the ten reads overwrites its default, so a parcel always
     * wins.
     */
    public TopicLimitEntity(Parcel parcel) {
        this.create_min = parcel.readInt();
        this.create_max = parcel.readInt();
        this.reply_text_min = parcel.readInt();
        this.reply_text_max = parcel.readInt();
        this.reply_voice_min = parcel.readInt();
        this.reply_voice_max = parcel.readInt();
        this.male_create = parcel.readInt();
        this.female_create = parcel.readInt();
        this.male_reply = parcel.readInt();
        this.female_reply = parcel.readInt();
    }

    public static final Creator<TopicLimitEntity> CREATOR = new Creator<TopicLimitEntity>() {
        public static ChangeQuickRedirect changeQuickRedirect;

        public TopicLimitEntity createFromParcel(Parcel parcel) {
            // A patch may return its own instance; otherwise the Parcel constructor builds one.
            PatchProxyResult result = PatchProxy.proxy(new Object[]{parcel}, this, changeQuickRedirect, false, 2516, new Class[]{Parcel.class}, TopicLimitEntity.class);
            if (result.isSupported) {
                return (TopicLimitEntity) result.result;
            }
            return new TopicLimitEntity(parcel);
        }

        public TopicLimitEntity[] newArray(int i) {
            // Returns i null slots via allocArray.
            return allocArray(i);
        }

        public TopicLimitEntity[] allocArray(int i) {
            return new TopicLimitEntity[i];
        }
    };
}
