/*
 * Carries one int status across Android Parcels: writeToParcel writes it, and CREATOR rebuilds a
 * CatUpdate by reading that int back through the Parcel constructor.
 */
package com.ralmevia.queen.voice_connection.love_cat.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.quavatro.ingkee.base.utils.ProguardKeep;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class CatUpdate implements Parcelable,ProguardKeep {
    public static ChangeQuickRedirect changeQuickRedirect;


   public int status;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // If Robust reports that a patch handled the call, nothing more is written here.
        if (PatchProxy.proxy(new Object[]{dest, new Integer(flags)}, this, changeQuickRedirect, false, 5769, new Class[]{Parcel.class, Integer.class}, Void.class).isSupported) {
            return;
        }
        dest.writeInt(this.status);
    }

    /**
     * The no-argument constructor leaves status at 0, the int default.
     */
    public CatUpdate() {
    }

    public CatUpdate(Parcel in) {
        // Reads exactly one int, matching the single write in writeToParcel.
        this.status = in.readInt();
    }

    public static final Creator<CatUpdate> CREATOR = new Creator<CatUpdate>() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public CatUpdate createFromParcel(Parcel in) {
            // A patched result from Robust wins; otherwise the single int is read.
            PatchProxyResult result = PatchProxy.proxy(new Object[]{in}, this, changeQuickRedirect, false, 5774, new Class[]{Parcel.class}, CatUpdate.class);
            if (result.isSupported) {
                return (CatUpdate) result.result;
            }
            return new CatUpdate(in);
        }

        @Override
        public CatUpdate[] newArray(int size) {
            return new CatUpdate[size];
        }
    };
}
