/*
 * Carries swipe-limit settings, three integers plus a title and a content string, each with a
 * built-in default, and can be parceled. writeToParcel and the Parcel constructor must keep the
 * same field order: countdown_time, duration_time, count, title, content.
 */
package com.wellara.assassin.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.quavatro.ingkee.base.utils.ProguardKeep;

public class QuickSwipeLimitEntity implements Parcelable, ProguardKeep {
    /**
     * These defaults hold only for objects made by the no-argument constructor; a parceled copy
     * takes every value from the parcel, including null strings.
     */
    public int countdown_time = 5;
    public int duration_time = 5;
    public int count = 6;
    public String title = "慢，慢一点";
    public String content = "左滑右滑慢一点，匹配来的快一点";

    public QuickSwipeLimitEntity() {
    }

    protected QuickSwipeLimitEntity(Parcel in) {
        this.countdown_time = in.readInt();
        this.duration_time = in.readInt();
        this.count = in.readInt();
        this.title = in.readString();
        this.content = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.countdown_time);
        dest.writeInt(this.duration_time);
        dest.writeInt(this.count);
        dest.writeString(this.title);
        dest.writeString(this.content);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<QuickSwipeLimitEntity> CREATOR = new Creator<QuickSwipeLimitEntity>() {
        @Override
        public QuickSwipeLimitEntity createFromParcel(Parcel source) {
            return new QuickSwipeLimitEntity(source);
        }

        @Override
        public QuickSwipeLimitEntity[] newArray(int size) {
            return new QuickSwipeLimitEntity[size];
        }
    };
}
