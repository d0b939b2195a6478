/*
 * Describes one piece of topic content, a url with its duration, text, title, width, height and a
 * bgm_id, and carries it through a Parcel. The writer and the Parcel constructor walk the seven
 * fields in one fixed order that mixes strings, ints and a long. Reads are positional, so the
 * types must line up too: reading the long as an int would corrupt every field after it.
 */
package com.ralmevia.queen.topic.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.quavatro.ingkee.base.utils.ProguardKeep;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class TopicContent implements Parcelable, ProguardKeep {
    public String url;
    public int duration;
    public String text;
    public long bgm_id;
    public String title;
    public int width;
    public int height;

    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // A supported PatchProxy result through changeQuickRedirect skips the write entirely.
        if (PatchProxy.proxy(new Object[]{dest, new Integer(flags)}, this, changeQuickRedirect, false, 2485, new Class[]{Parcel.class, Integer.class}, Void.class).isSupported) {
            return;
        }
        dest.writeString(this.url);
        dest.writeInt(this.duration);
        dest.writeString(this.text);
        // bgm_id is written as a long, so it must be read with readLong at the same position,
        // between text and title.
        dest.writeLong(this.bgm_id);
        dest.writeString(this.title);
        dest.writeInt(this.width);
        dest.writeInt(this.height);
    }

    public TopicContent() {
    }

    public TopicContent(Parcel in) {
        this.url = in.readString();
        this.duration = in.readInt();
        this.text = in.readString();
        this.bgm_id = in.readLong();
        this.title = in.readString();
        this.width = in.readInt();
        this.height = in.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<TopicContent> CREATOR = new Creator<TopicContent>() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public TopicContent createFromParcel(Parcel source) {
            // A supported proxy result is returned instead of new content read from source.
            PatchProxyResult proxy = PatchProxy.proxy(new Object[]{source}, this, changeQuickRedirect, false, 2530, new Class[]{Parcel.class}, TopicContent.class);
            if (proxy.isSupported) {
                return (TopicContent) proxy.result;
            }
            return new TopicContent(source);
        }

        @Override
        public TopicContent[] newArray(int size) {
            return new TopicContent[size];
        }
    };
}
