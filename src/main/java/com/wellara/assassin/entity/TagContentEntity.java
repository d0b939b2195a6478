/*
 * Holds icon, color and text_color strings, a list of tag strings and a content string, and can be
 * parceled. The Parcel constructor reads the fields in exactly the order writeToParcel writes
 * them: icon, color, text_color, tags, content.
 */
package com.wellara.assassin.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.ralmevia.common.base.BaseEntity;

import java.util.List;

public class TagContentEntity extends BaseEntity implements Parcelable {
    public String icon;
    public String color;
    public String text_color;
    public List<String> tags;
    public String content;

    public TagContentEntity() {
    }

    protected TagContentEntity(Parcel in) {
        this.icon = in.readString();
        this.color = in.readString();
        this.text_color = in.readString();
        // createStringArrayList pairs with writeStringList. A null tags list is written as a
        // negative count and read back as null, not as an empty list.
        this.tags = in.createStringArrayList();
        this.content = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.icon);
        dest.writeString(this.color);
        dest.writeString(this.text_color);
        dest.writeStringList(this.tags);
        dest.writeString(this.content);
    }

    public static final Creator<TagContentEntity> CREATOR = new Creator<TagContentEntity>() {
        @Override
        public TagContentEntity createFromParcel(Parcel source) {
            return new TagContentEntity(source);
        }

        @Override
        public TagContentEntity[] newArray(int size) {
            return new TagContentEntity[size];
        }
    };
}
