/*
 * Deep-copies a Parcelable by writing it into a pooled Parcel and reading it back out.
 */
package com.ralmevia.queen.util;

import android.os.Parcel;
import android.os.Parcelable;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class ParcelUtils {

    public static <T> T cloneParcelable(Parcelable post) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{post},null, changeQuickRedirect,true,1566,new Class[]{Parcelable.class},Object.class);
        if(result.isSupported){
            return (T)result.result;
        }
        Parcel parcel = null;
        try {
            parcel = Parcel.obtain();
            parcel.writeParcelable(post, 0);
            // Rewinds to the start; without this the read would begin after the data just written.
            parcel.setDataPosition(0);
            // The object's own class loader lets the parcel find its concrete class; the result is
            // cast unchecked to T, so a wrong T fails only at the caller.
            return parcel.readParcelable(post.getClass().getClassLoader());
        } finally {
            // Returns the parcel to Parcel's pool whether or not the copy succeeded.
            parcel.recycle();
        }
    }
    public static ChangeQuickRedirect changeQuickRedirect;

    }
