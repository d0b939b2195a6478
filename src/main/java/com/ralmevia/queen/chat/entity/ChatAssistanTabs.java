/*
 * Holds one chat assistant tab, a title and a url, and lets it travel inside an Android Parcel.
 * writeToParcel and the Parcel constructor must use the same field order. ChatAssistantEntity
 * rebuilds its tab list through this class's CREATOR.
 */
package com.ralmevia.queen.chat.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.quavatro.ingkee.base.utils.ProguardKeep;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class ChatAssistanTabs implements Parcelable, ProguardKeep {

    public static ChangeQuickRedirect changeQuickRedirect;
    public String title;
    public String url;

    public ChatAssistanTabs() {

    }

    public static final Creator<ChatAssistanTabs> CREATOR = new Creator<ChatAssistanTabs>() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public ChatAssistanTabs createFromParcel(Parcel in) {
            // When the Robust redirect handles this call, its result is returned and the Parcel
            // constructor below is not used.
            PatchProxyResult result = PatchProxy.proxy(new Object[]{in}, this, changeQuickRedirect, false, 796, new Class[]{Parcel.class}, ChatAssistanTabs.class);
            if (result.isSupported) {
                return (ChatAssistanTabs) result.result;
            }
            return new ChatAssistanTabs(in);
        }

        @Override
        public ChatAssistanTabs[] newArray(int size) {
            return new ChatAssistanTabs[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // A Robust patch that answers here skips the normal writes entirely.
        if (PatchProxy.proxy(new Object[]{dest, new Integer(flags)}, this, changeQuickRedirect, false, 794, new Class[]{Parcel.class, Integer.class}, Void.class).isSupported) {
            return;
        }
        dest.writeString(this.title);
        dest.writeString(this.url);
    }

    /**
     * Reads title then url, mirroring writeToParcel; swapping either order would put each string
     * into the other field.
     */
    public ChatAssistanTabs(Parcel in) {
        this.title = in.readString();
        this.url = in.readString();
    }
}
