/*
 * Carries an activity label's name, description, type, image URL and show flag, and copies them
 * through an Android Parcel in a fixed field order.
 */
package com.wellara.assassin.topic.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.quavatro.ingkee.base.utils.ProguardKeep;

/**
 * description: 活动标签
 */

public class ActivityEntity implements Parcelable, ProguardKeep {

    public String label_name;

    public String desc;

    public int activity_type;

    public String image_url;

    public boolean is_show;

    public ActivityEntity() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.label_name);
        dest.writeString(this.desc);
        dest.writeInt(this.activity_type);
        dest.writeString(this.image_url);
        // The flag is written as one byte, 1 for true and 0 for false; the constructor reads any
        // nonzero byte as true.
        dest.writeByte(this.is_show ? (byte) 1 : (byte) 0);
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them, so adding or reordering a field
     * means changing both methods together.
     */
    protected ActivityEntity(Parcel in) {
        this.label_name = in.readString();
        this.desc = in.readString();
        this.activity_type = in.readInt();
        this.image_url = in.readString();
        this.is_show = in.readByte() != 0;
    }

    public static final Creator<ActivityEntity> CREATOR = new Creator<ActivityEntity>() {
        @Override
        public ActivityEntity createFromParcel(Parcel source) {
            return new ActivityEntity(source);
        }

        @Override
        public ActivityEntity[] newArray(int size) {
            return new ActivityEntity[size];
        }
    };
}
