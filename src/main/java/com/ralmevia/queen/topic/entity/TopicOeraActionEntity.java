/*
 * Describes a configurable action: a type, two float layout values (margin and
 * height_width_ratio), image and link URLs, a close-button flag, text content and a source string.
 * It parcels these eight fields in a fixed order and has no other behaviour.
 */
package com.ralmevia.queen.topic.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.quavatro.ingkee.base.utils.ProguardKeep;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class TopicOeraActionEntity implements Parcelable, ProguardKeep {
    public static ChangeQuickRedirect changeQuickRedirect;
    public static final Parcelable.Creator<TopicOeraActionEntity> CREATOR = new Parcelable.Creator<TopicOeraActionEntity>() {
        public static ChangeQuickRedirect changeQuickRedirect;

        public TopicOeraActionEntity createFromParcel(Parcel source) {
            PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{source}, this, changeQuickRedirect, false, 2549, new Class[]{Parcel.class}, TopicOeraActionEntity.class);
            return patchProxyResult.isSupported ? (TopicOeraActionEntity) patchProxyResult.result : new TopicOeraActionEntity(source);
        }

        public TopicOeraActionEntity[] newArray(int size) {
            return new TopicOeraActionEntity[size];
        }
    };
    public int action_type;
    public float margin;
    public float height_width_ratio;
    public String image_url;
    public String link_url;
    /**
     * Kept as an int rather than a boolean, so both sides of the Parcel move it with writeInt and
     * readInt.
     */
    public int show_close_btn;
    public String content;
    public String source;

    public TopicOeraActionEntity() {
    }

    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel dest, int flags) {
        if (!PatchProxy.proxy(new Object[]{dest, Integer.valueOf(flags)}, this, changeQuickRedirect, false, 2514, new Class[]{Parcel.class, Integer.class}, Void.class).isSupported) {
            dest.writeInt(this.action_type);
            dest.writeFloat(this.margin);
            dest.writeFloat(this.height_width_ratio);
            dest.writeString(this.image_url);
            dest.writeString(this.link_url);
            dest.writeInt(this.show_close_btn);
            dest.writeString(this.content);
            dest.writeString(this.source);
        }
    }

    /**
     * The two floats are read with readFloat to match writeFloat. Reading them as int or double
     * would misread them and every field after them.
     */
    public TopicOeraActionEntity(Parcel in) {
        this.action_type = in.readInt();
        this.margin = in.readFloat();
        this.height_width_ratio = in.readFloat();
        this.image_url = in.readString();
        this.link_url = in.readString();
        this.show_close_btn = in.readInt();
        this.content = in.readString();
        this.source = in.readString();
    }
}
