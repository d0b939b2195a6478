/*
 * Describes one tag: an icon, background and text colours, a list of tag strings and content text.
 * writeToParcel and the Parcel constructor handle the five fields in the same order. CREATOR
 * rebuilds instances through createEntity, where PatchProxy can supply the result first.
 * TagBoardEntity writes and reads lists of these entities.
 */
package com.ralmevia.queen.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.ralmevia.common.base.BaseEntity;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.List;

/**
 * 标签个人描述
 */

public class TagContentEntity extends BaseEntity implements Parcelable {
    public static ChangeQuickRedirect changeQuickRedirect;
    public String       icon;      // icon URL
    public String       color;     // 背景色
    public String       text_color;     // 字体色
    public List<String> tags;
    public String       content;

    public static final Creator<TagContentEntity> CREATOR = new Creator<TagContentEntity>() {
        public static ChangeQuickRedirect quickRedirect;

        // 根据Parcel对象创建实例
        @Override
        public TagContentEntity createFromParcel(Parcel in) {
            return createEntity(in);
        }

        public TagContentEntity createEntity(Parcel in) {
            // A supported patch result is returned instead of reading the Parcel.
            PatchProxyResult proxy = PatchProxy.proxy(new Object[]{in}, this, quickRedirect, false,
                                                             1743,
                                                             new Class[]{Parcel.class},
                                                             TagContentEntity.class);
            if (proxy.isSupported) {
                return (TagContentEntity) proxy.result;
            }
            return new TagContentEntity(in);
        }

        @Override
        public TagContentEntity[] newArray(int size) {
            return createEntityArray(size);
        }

        public TagContentEntity[] createEntityArray(int size) {
            return new TagContentEntity[size];
        }
    };

    public TagContentEntity() {
    }

    /**
     * The order icon, color, text_color, tags, content must match writeToParcel. Reading tags
     * before the colour strings would misalign every later field.
     */
    public TagContentEntity(Parcel in) {
        icon = in.readString();
        color = in.readString();
        text_color = in.readString();
        // tags comes back null when a null list was written, so callers cannot assume a list is
        // present.
        tags = in.createStringArrayList(); // List<String> 反序列化
        content = in.readString();
    }

    // Parcelable 未定义类型
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // When the patch proxy handles the call, nothing is written.
        if (PatchProxy.proxy(new Object[]{dest, flags}, this, changeQuickRedirect, false, 1741,
                                    new Class[]{Parcel.class, Integer.class}, Void.class)
                    .isSupported) {
            return;
        }
        dest.writeString(icon);
        dest.writeString(color);
        dest.writeString(text_color);
        // writeStringList writes a count followed by each string, which createStringArrayList
        // reads back in the same order.
        dest.writeStringList(tags); // List<String> 序列化
        dest.writeString(content);
    }
}
