/*
 * Holds voice content, a voice_url, text, duration and lyric_id, and parcels it. The Parcel order
 * is voice_url, text, duration, lyric_id, which differs from the order the fields are declared in.
 * The writer and the Parcel constructor agree on that order, and any new field must go at the same
 * position in both.
 */
package com.ralmevia.queen.topic.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.quavatro.ingkee.base.utils.ProguardKeep;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class TopicContentV2 implements Parcelable, ProguardKeep {
    public String text;
    public int duration;
    public String voice_url;
    public long lyric_id;

    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        if (PatchProxy.proxy(new Object[]{dest, new Integer(flags)}, this, changeQuickRedirect, false, 2553, new Class[]{Parcel.class, Integer.class}, Void.class).isSupported) {
            return;
        }
        // voice_url is written first even though text is declared first, and the constructor below
        // reads it first as well.
        dest.writeString(this.voice_url);
        dest.writeString(this.text);
        dest.writeInt(this.duration);
        dest.writeLong(this.lyric_id);
    }

    public TopicContentV2() {
    }

    public TopicContentV2(Parcel in) {
        this.voice_url = in.readString();
        this.text = in.readString();
        this.duration = in.readInt();
        this.lyric_id = in.readLong();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<TopicContentV2> CREATOR = new Creator<TopicContentV2>() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public TopicContentV2 createFromParcel(Parcel source) {
            // A supported proxy result replaces the object normally constructed from source.
            PatchProxyResult proxy = PatchProxy.proxy(new Object[]{source}, this, changeQuickRedirect, false, 2520, new Class[]{Parcel.class}, TopicContentV2.class);
            if (proxy.isSupported) {
                return (TopicContentV2) proxy.result;
            }
            return new TopicContentV2(source);
        }

        @Override
        public TopicContentV2[] newArray(int size) {
            return new TopicContentV2[size];
        }
    };
}
