/*
 * Holds an image_url with a width and height and flattens them into a Parcel. The Parcel
 * constructor reads a string and then two ints in the order writeToParcel wrote them, and CREATOR
 * routes decoding through that constructor. Both the write path and CREATOR first try the patch
 * proxy and return early when it reports the call as supported.
 */
package com.ralmevia.queen.timeline.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.quavatro.ingkee.base.utils.ProguardKeep;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class NormItemEntity implements Parcelable, ProguardKeep {
    public static ChangeQuickRedirect changeQuickRedirect;

    public String image_url;

    public int width;

    public int height;

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        if (PatchProxy.proxy(new Object[]{dest, new Integer(flags)}, this, changeQuickRedirect, false, 4533, new Class[]{Parcel.class, Integer.class}, Void.class).isSupported) {
            return;
        }
        // Writes a string, then two ints; the constructor below must read in this same order.
        dest.writeString(image_url);
        dest.writeInt(width);
        dest.writeInt(height);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public NormItemEntity() {
    }

    public NormItemEntity(Parcel in) {
        this.image_url = in.readString();
        this.width = in.readInt();
        this.height = in.readInt();
    }

    public static final Creator<NormItemEntity> CREATOR = new Creator<NormItemEntity>() {
        public static ChangeQuickRedirect patchRedirect;

        @Override
        public NormItemEntity createFromParcel(Parcel source) {
            // If a patch takes the call, its returned object is cast and used as is, skipping the
            // Parcel constructor.
            PatchProxyResult result = PatchProxy.proxy(new Object[]{source}, this, patchRedirect, false, 4546, new Class[]{Parcel.class}, NormItemEntity.class);
            if (result.isSupported) {
                return (NormItemEntity) result.result;
            }
            return new NormItemEntity(source);
        }

        @Override
        public NormItemEntity[] newArray(int size) {
            // Gives back an array of the requested size holding only nulls, for the framework to
            // fill.
            return new NormItemEntity[size];
        }
    };
}
