/*
 * A Parcelable pair of strings, title and content, that TopicHotConfigEntity parcels as a typed
 * list. writeToParcel writes title then content, and the Parcel constructor reads them back in
 * that order. CREATOR creates instances through createEntity, where a PatchProxy redirect can
 * supply the object.
 */
package com.ralmevia.queen.topic.entity.hot;

import android.os.Parcel;
import android.os.Parcelable;

import com.quavatro.ingkee.base.utils.ProguardKeep;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class TopicActivityDes implements Parcelable, ProguardKeep {
    public static ChangeQuickRedirect changeQuickRedirect;

    public String title;
    public String content;

    public final static Creator<TopicActivityDes> CREATOR = new Creator<TopicActivityDes>() {
        public static ChangeQuickRedirect quickRedirect;

        @Override
        public TopicActivityDes createFromParcel(Parcel parcel) {
            return createEntity(parcel);
        }

        @Override
        public TopicActivityDes[] newArray(int i) {
            return createEntityArray(i);
        }

        public TopicActivityDes createEntity(Parcel parcel) {
            // If the redirect reports support, its result is returned and the Parcel constructor
            // is not called.
            PatchProxyResult proxy = PatchProxy.proxy(new Object[] {parcel}, this, quickRedirect, false, 2538, new Class[] {Parcel.class}, TopicActivityDes.class);
            if (proxy.isSupported) return (TopicActivityDes) proxy.result;
            return new TopicActivityDes(parcel);
        }

        public TopicActivityDes[] createEntityArray(int i) {
            return new TopicActivityDes[i];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // A supported redirect skips writing both strings.
        if (PatchProxy.proxy(new Object[] {dest, flags}, this, changeQuickRedirect, false, 2540, new Class[] {Parcel.class, Integer.class}, Void.class).isSupported) return;

        // Order matters: title goes first, then content. The Parcel constructor reads in exactly
        // this order, and null strings round-trip as null.
        dest.writeString(title);
        dest.writeString(content);
    }

    public TopicActivityDes() {
    }

    public TopicActivityDes(Parcel in) {
        // Must mirror writeToParcel. Both fields are strings, so reading them in the wrong order
        // would swap title and content without any error.
        this.title = in.readString();
        this.content = in.readString();
    }
}
