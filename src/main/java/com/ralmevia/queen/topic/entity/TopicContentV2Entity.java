/*
 * Voice content with a full TopicLyricEntity attached instead of only a lyric id, moved through a
 * Parcel. The three leading fields use the same order as TopicContentV2. The lyric is nested last
 * through writeParcelable, so the reader rebuilds it through TopicLyricEntity's own parcel format.
 */
package com.ralmevia.queen.topic.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.quavatro.ingkee.base.utils.ProguardKeep;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class TopicContentV2Entity implements Parcelable, ProguardKeep {
    public String voice_url;
    public String text;
    public int duration;

    public TopicLyricEntity lyric;

    public static ChangeQuickRedirect changeQuickRedirect;


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // A supported PatchProxy result through changeQuickRedirect skips the write, so none of
        // the four fields reach dest.
        if (PatchProxy.proxy(new Object[]{dest, new Integer(flags)}, this, changeQuickRedirect, false, 2496, new Class[]{Parcel.class, Integer.class}, Void.class).isSupported) {
            return;
        }
        dest.writeString(this.voice_url);
        dest.writeString(this.text);
        dest.writeInt(this.duration);
        // A null lyric is stored as a null marker and read back as null, so content without a
        // lyric still round-trips.
        dest.writeParcelable(this.lyric, flags);
    }

    public TopicContentV2Entity() {
    }

    public TopicContentV2Entity(Parcel in) {
        this.voice_url = in.readString();
        this.text = in.readString();
        this.duration = in.readInt();
        // The lyric class loader resolves the class name that was written ahead of the nested
        // lyric.
        this.lyric = in.readParcelable(TopicLyricEntity.class.getClassLoader());
    }

    public static final Creator<TopicContentV2Entity> CREATOR = new Creator<TopicContentV2Entity>() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public TopicContentV2Entity createFromParcel(Parcel source) {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[]{source}, this, changeQuickRedirect, false, 2499, new Class[]{Parcel.class}, TopicContentV2Entity.class);
            if (proxy.isSupported) {
                return (TopicContentV2Entity) proxy.result;
            }
            return new TopicContentV2Entity(source);
        }

        @Override
        public TopicContentV2Entity[] newArray(int size) {
            return new TopicContentV2Entity[size];
        }
    };
}
