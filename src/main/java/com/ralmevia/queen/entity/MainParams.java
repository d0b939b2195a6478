/*
 * Holds an int from and a String default_tab in parcelable form. writeToParcel writes them in that
 * order, and the Parcel constructor, reached through CREATOR, reads them back in the same order.
 * Either step is skipped when a Robust patch handles it.
 */
package com.ralmevia.queen.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.quavatro.ingkee.base.utils.ProguardKeep;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class MainParams implements Parcelable, ProguardKeep {
    public static ChangeQuickRedirect changeQuickRedirect;
    public int from; // 1是通知栏跳的
    public String default_tab;

    public static final Creator<MainParams> CREATOR = new Creator<MainParams>() {
        @Override
        public MainParams createFromParcel(Parcel in) {
            PatchProxyResult result = PatchProxy.proxy(new Object[]{in}, this, changeQuickRedirect, false, 1752, new Class[]{Parcel.class}, MainParams.class);
            if (result.isSupported) {
                return (MainParams) result.result;
            }
            return new MainParams(in);
        }

        @Override
        public MainParams[] newArray(int size) {
            return new MainParams[size];
        }
    };

    public MainParams() {
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        if (PatchProxy.proxy(new Object[]{parcel, new Integer(i)}, this, changeQuickRedirect, false, 1735, new Class[]{Parcel.class, Integer.class}, Void.class).isSupported) {
            return;
        }
        // from goes first because the Parcel constructor reads an int before the string, so both
        // sides must change together.
        parcel.writeInt(from);
        parcel.writeString(default_tab);
    }

    public MainParams(Parcel in) {
        from = in.readInt();
        // A null default_tab is written by writeString as null and comes back as null here.
        default_tab = in.readString();
    }
    @Override
    public int describeContents() {
        return 0;
    }

}
