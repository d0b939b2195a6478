/*
 * Holds one share entry's text, link and icon fields and passes them between Android components as
 * a Parcelable. The Parcel constructor reads the nine fields in exactly the order writeToParcel
 * writes them, and CREATOR rebuilds instances through that constructor.
 */
package com.wellara.assassin.share.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.quavatro.ingkee.base.utils.ProguardKeep;

public class QueenShareInfo implements Parcelable, ProguardKeep {

    public String title;
    public String type;
    public String content;
    public String url;
    public String icon;
    public int icon_type;
    public String rte_content;
    /**
     * Starts as the empty string rather than null for objects built by the constructors; the
     * Parcel constructor overwrites it with whatever was written, which can be null.
     */
    public String share_rec = "";
    public String android_rte_content;

    public QueenShareInfo() {
    }

    public QueenShareInfo(String title, String type, String content, String url, String icon) {
        this.title = title;
        this.type = type;
        this.content = content;
        this.url = url;
        this.icon = icon;
    }

    /**
     * Copies only title, content, url and icon from the source and replaces type, so icon_type
     * stays 0, both rich-text fields stay null and share_rec stays the empty string.
     */
    public QueenShareInfo(QueenShareInfo oriShareInfo, String type) {
        this.type = type;
        this.url = oriShareInfo.url;
        this.title = oriShareInfo.title;
        this.content = oriShareInfo.content;
        this.url = oriShareInfo.url;
        this.icon = oriShareInfo.icon;
    }
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order is the wire format: any field added or moved must change identically in
        // the Parcel constructor, or every later read lands in the wrong field.
        dest.writeString(this.title);
        dest.writeString(this.type);
        dest.writeString(this.content);
        dest.writeString(this.url);
        dest.writeString(this.icon);
        dest.writeInt(this.icon_type);
        dest.writeString(this.rte_content);
        dest.writeString(this.share_rec);
        dest.writeString(this.android_rte_content);
    }

    protected QueenShareInfo(Parcel in) {
        this.title = in.readString();
        this.type = in.readString();
        this.content = in.readString();
        this.url = in.readString();
        this.icon = in.readString();
        this.icon_type = in.readInt();
        this.rte_content = in.readString();
        this.share_rec = in.readString();
        this.android_rte_content = in.readString();
    }

    public static final Creator<QueenShareInfo> CREATOR = new Creator<QueenShareInfo>() {
        @Override
        public QueenShareInfo createFromParcel(Parcel in) {
            return new QueenShareInfo(in);
        }

        @Override
        public QueenShareInfo[] newArray(int size) {
            return new QueenShareInfo[size];
        }
    };
}
