/*
 * Carries a card's id, title, image URL, link URL and text, and copies them through a Parcel.
 */
package com.wellara.assassin.topic.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.quavatro.ingkee.base.utils.ProguardKeep;

public class DiversionCardEntity implements Parcelable, ProguardKeep {
    public int id;
    public String title;
    public String img_url;
    public String link_url;
    public String text;

    public DiversionCardEntity() {

    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.id);
        dest.writeString(this.title);
        dest.writeString(this.img_url);
        dest.writeString(this.link_url);
        dest.writeString(this.text);
    }

    /**
     * Reads in the same order writeToParcel writes, the int id first and then the four strings;
     * any mismatch would shift every later field.
     */
    protected DiversionCardEntity(Parcel in) {
        id = in.readInt();
        title = in.readString();
        img_url = in.readString();
        link_url = in.readString();
        text = in.readString();
    }

    /**
     * Parcel readers use this creator to rebuild a single card or to allocate an array of them.
     */
    public static final Creator<DiversionCardEntity> CREATOR = new Creator<DiversionCardEntity>() {
        @Override
        public DiversionCardEntity createFromParcel(Parcel source) {
            return new DiversionCardEntity(source);
        }

        @Override
        public DiversionCardEntity[] newArray(int size) {
            return new DiversionCardEntity[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

}
