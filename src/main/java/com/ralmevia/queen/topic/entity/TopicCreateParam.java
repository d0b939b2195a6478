/*
 * Bundles nine settings (tag, activity_id, content_type, isRegister, from, showType, lrc_id, a
 * nested TopicLyricEntity and re_analyse) and moves them through a Parcel. The Parcel order runs
 * from tag to re_analyse and differs from the declaration order. The writer and the Parcel
 * constructor follow it step for step, so a new field belongs at the same place in both, most
 * simply at the end.
 */
package com.ralmevia.queen.topic.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.quavatro.ingkee.base.utils.ProguardKeep;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class TopicCreateParam implements Parcelable, ProguardKeep {
    public boolean isRegister;
    public int from;
    public int re_analyse;
    public int content_type;
    public long activity_id;
    public long lrc_id;//歌词ID
    public TopicLyricEntity lrc;//歌词
    public String tag;
    public int showType;
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // When PatchProxy reports the call as supported through changeQuickRedirect, none of the
        // nine fields are written.
        if (PatchProxy.proxy(new Object[]{dest, new Integer(flags)}, this, changeQuickRedirect, false, 2531, new Class[]{Parcel.class, Integer.class}, Void.class).isSupported) {
            return;
        }
        dest.writeString(this.tag);
        dest.writeLong(this.activity_id);
        dest.writeInt(this.content_type);
        // isRegister travels as one byte, 1 for true and 0 for false.
        dest.writeByte(isRegister ? (byte) 1 : (byte) 0);
        dest.writeInt(this.from);
        dest.writeInt(this.showType);
        dest.writeLong(this.lrc_id);
        // The lyric is nested with its class name, so a null lrc is allowed and reads back as
        // null, while lrc_id keeps its own separately written value.
        dest.writeParcelable(this.lrc, flags);
        dest.writeInt(this.re_analyse);
    }

    public TopicCreateParam() {
    }

    public TopicCreateParam(Parcel in) {
        this.tag = in.readString();
        this.activity_id = in.readLong();
        this.content_type = in.readInt();
        // Any nonzero byte restores true; reading the flag at another position would take part of
        // content_type or from as the flag.
        this.isRegister = in.readByte() != 0;
        this.from = in.readInt();
        this.showType = in.readInt();
        this.lrc_id = in.readLong();
        this.lrc = in.readParcelable(TopicLyricEntity.class.getClassLoader());
        this.re_analyse = in.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<TopicCreateParam> CREATOR = new Creator<TopicCreateParam>() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public TopicCreateParam createFromParcel(Parcel source) {
            // A supported proxy result is returned instead of a param read from source.
            PatchProxyResult proxy = PatchProxy.proxy(new Object[]{source}, this, changeQuickRedirect, false, 2505, new Class[]{Parcel.class}, TopicCreateParam.class);
            if (proxy.isSupported) {
                return (TopicCreateParam) proxy.result;
            }
            return new TopicCreateParam(source);
        }

        @Override
        public TopicCreateParam[] newArray(int size) {
            return new TopicCreateParam[size];
        }
    };
}
