/*
 * Carries one card's id, title, image, link and text and moves them through a Parcel. The writer
 * and the Parcel constructor keep the same order, with id first as an int and then four strings.
 * The reader depends on that order because a Parcel is read by position, and CREATOR exposes the
 * constructor to the platform.
 */
package com.ralmevia.queen.topic.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.quavatro.ingkee.base.utils.ProguardKeep;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class DiversionCardEntity implements Parcelable, ProguardKeep {

    public int id;

    public String title;

    public String img_url;
    public String link_url;
    public String text;

    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // When PatchProxy reports the call as supported through changeQuickRedirect, this write is
        // skipped and nothing is put into dest.
        if (PatchProxy.proxy(new Object[]{dest, new Integer(flags)}, this, changeQuickRedirect, false, 2501, new Class[]{Parcel.class, Integer.class}, Void.class).isSupported) {
            return;
        }
        dest.writeInt(this.id);
        dest.writeString(this.title);
        dest.writeString(this.img_url);
        dest.writeString(this.link_url);
        dest.writeString(this.text);
    }

    public DiversionCardEntity() {
    }

    public DiversionCardEntity(Parcel in) {
        // id must be read first, as the writer puts it first; reading a string here instead would
        // misalign all four strings after it.
        this.id = in.readInt();
        this.title = in.readString();
        this.img_url = in.readString();
        this.link_url = in.readString();
        this.text = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<DiversionCardEntity> CREATOR = new Creator<DiversionCardEntity>() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public DiversionCardEntity createFromParcel(Parcel source) {
            // A supported proxy result is returned in place of a freshly built card.
            PatchProxyResult proxy = PatchProxy.proxy(new Object[]{source}, this, changeQuickRedirect, false, 2497, new Class[]{Parcel.class}, DiversionCardEntity.class);
            if (proxy.isSupported) {
                return (DiversionCardEntity) proxy.result;
            }
            return new DiversionCardEntity(source);
        }

        @Override
        public DiversionCardEntity[] newArray(int size) {
            return new DiversionCardEntity[size];
        }
    };
}
