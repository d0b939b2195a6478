/*
 * Describes one share target and its content: title, description, image address, link, platform
 * type string and recommendation text. It can be passed between components as a Parcelable.
 * writeToParcel and the Parcel constructor must handle the fields in the same order: title, type,
 * content, url, icon, icon_type, rte_content, share_rec, android_rte_content. Changing one without
 * the other misreads every later field. The two extra constructors build entries in code.
 */
package com.ralmevia.queen.share.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.quavatro.ingkee.base.utils.ProguardKeep;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class QueenShareInfo implements Parcelable, ProguardKeep {

    public static ChangeQuickRedirect changeQuickRedirect;

    public String title; // 标题
    public String content;    // 分享描述
    public String icon;  // 分享图片地址
    public int icon_type;
    public String url;
    public String type;  // 分享平台
    public String rte_content;
    /**
     * Starts as "" rather than null, so callers that test it see empty text by default. Reading
     * from a Parcel can still set it to null.
     */
    public String share_rec = "";
    // special for android
    public String android_rte_content;

    public QueenShareInfo() {
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them. An int sits between icon
     * and rte_content.
     */
    public QueenShareInfo(Parcel in) {
        title = in.readString();
        type = in.readString();
        content = in.readString();
        url = in.readString();
        icon = in.readString();
        icon_type = in.readInt();
        rte_content = in.readString();
        share_rec = in.readString();
        android_rte_content = in.readString();
    }

    /**
     * Used by Android to rebuild entries from a Parcel and to allocate typed arrays of a given
     * size.
     */
    public static final Creator<QueenShareInfo> CREATOR = new Creator<QueenShareInfo>() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public QueenShareInfo createFromParcel(Parcel in) {
            PatchProxyResult result = PatchProxy.proxy(new Object[]{in}, this, changeQuickRedirect, false, 6102, new Class[]{Parcel.class}, QueenShareInfo.class);
            if (result.isSupported) {
                return (QueenShareInfo) result.result;
            }
            return new QueenShareInfo(in);
        }

        @Override
        public QueenShareInfo[] newArray(int size) {
            return new QueenShareInfo[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        if (PatchProxy.proxy(new Object[]{dest, flags}, this, changeQuickRedirect, false, 6101, new Class[]{Parcel.class, Integer.class}, Void.class).isSupported) {
            return;
        }
        dest.writeString(title);
        dest.writeString(type);
        dest.writeString(content);
        dest.writeString(url);
        dest.writeString(icon);
        dest.writeInt(icon_type);
        dest.writeString(rte_content);
        dest.writeString(share_rec);
        dest.writeString(android_rte_content);
    }

    /**
     * Builds a copy of base with a different type. Only title, content, url and icon are taken
     * from base, so icon_type stays 0, share_rec stays "" and both rte fields stay null.
     */
    public QueenShareInfo(QueenShareInfo base, String type) {
        this.type = type;
        this.url = base.url;
        this.title = base.title;
        this.content = base.content;
        this.url = base.url;
        this.icon = base.icon;
    }

    /**
     * icon_type stays 0, share_rec stays "" and the rte fields stay null.
     */
    public QueenShareInfo(String title, String type, String content, String url, String icon) {
        this.title = title;
        this.type = type;
        this.content = content;
        this.url = url;
        this.icon = icon;
    }
}
