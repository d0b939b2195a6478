/*
 * One interest category. It has display fields (type, icon, colors, guide, title) and two tag
 * lists: the tags the user chose and all the tags the server offers. It is a Parcelable nested in
 * InterestItemEntity.hobby, and its parcel layout is six strings followed by two string lists.
 * writeToParcel and the Parcel constructor must keep the same order, because moving a field on
 * only one side shifts every later value into the wrong field. Nothing here checks that
 * select_tags is a subset of all_tags.
 */
package com.ralmevia.queen.profile.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.quavatro.ingkee.base.utils.ProguardKeep;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.List;

/**
 * 兴趣标签
 */

public class InterestTagItem implements Parcelable, ProguardKeep {

    public static ChangeQuickRedirect changeQuickRedirect;

    public String type;
    public String icon;
    public String color;
    public String text_color;
    public String guide;
    public String title;

    /**
     * 角色选择的标签集合
     */
    public List<String> select_tags;

    /**
     * 服务器下发的所有标签集合
     */
    public List<String> all_tags;


    /**
     * The empty constructor leaves every field null.
     */
    public InterestTagItem() {
    }

    /**
     * Reads in exactly the order writeToParcel writes: type, icon, color, text_color, guide,
     * title, then select_tags and all_tags.
     */
    public InterestTagItem(Parcel in) {
        type = in.readString();
        icon = in.readString();
        color = in.readString();
        text_color = in.readString();
        guide = in.readString();
        title = in.readString();
        select_tags = in.createStringArrayList();
        all_tags = in.createStringArrayList();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        if (PatchProxy.proxy(new Object[]{dest, new Integer(flags)}, this, changeQuickRedirect, false, 3666, new Class[]{Parcel.class, Integer.class}, Void.class).isSupported) {
            return;
        }
        dest.writeString(type);
        dest.writeString(icon);
        dest.writeString(color);
        dest.writeString(text_color);
        dest.writeString(guide);
        dest.writeString(title);
        // A null list is written as null and comes back as null, not as an empty list.
        dest.writeStringList(select_tags);
        dest.writeStringList(all_tags);

    }

    /**
     * Creator that the platform finds by the name CREATOR. InterestItemEntity also uses it for
     * each element of its typed list.
     */
    public static final Parcelable.Creator<InterestTagItem> CREATOR = new Parcelable.Creator<InterestTagItem>() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public InterestTagItem createFromParcel(Parcel source) {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[]{source}, this, changeQuickRedirect, false, 3667, new Class[]{Parcel.class}, InterestTagItem.class);
            if (proxy.isSupported) {
                return (InterestTagItem) proxy.result;
            }
            return new InterestTagItem(source);
        }

        @Override
        public InterestTagItem[] newArray(int size) {
            return new InterestTagItem[size];
        }
    };

}
