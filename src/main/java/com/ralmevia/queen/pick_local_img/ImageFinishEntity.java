/*
 * Carries an image path together with the request code it belongs to, and can be passed through a
 * Parcel. writeToParcel writes the path and then the code. The Parcel constructor, reached through
 * CREATOR, reads them back in that same order.
 */
package com.ralmevia.queen.pick_local_img;

import android.os.Parcel;
import android.os.Parcelable;

import com.quavatro.ingkee.base.utils.ProguardKeep;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class ImageFinishEntity implements Parcelable, ProguardKeep {
    public static ChangeQuickRedirect changeQuickRedirect;
    public String path;
    public int request_code;

    @Override
    public int describeContents() {
        // Nothing such as a file descriptor is written, so no special contents are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        if (PatchProxy.proxy(new Object[]{dest, new Integer(flags)}, this, changeQuickRedirect, false, 1864, new Class[]{Parcel.class, Integer.class}, Void.class).isSupported) {
            return;
        }
        // This write order must match the read order in ImageFinishEntity(Parcel). Swapping one
        // side would make the string read pick up the int's data.
        dest.writeString(this.path);
        dest.writeInt(this.request_code);
    }

    public ImageFinishEntity() {}

    public ImageFinishEntity(String path, int requestCode) {
        this.path = path;
        request_code = requestCode;
    }

    public ImageFinishEntity(Parcel in) {
        this.path = in.readString();
        this.request_code = in.readInt();
    }

    /**
     * Parcelable needs this public static CREATOR field. createFromParcel hands the parcel to the
     * Parcel constructor, and newArray only allocates an array of nulls.
     */
    public static final Parcelable.Creator<ImageFinishEntity> CREATOR = new Parcelable.Creator<ImageFinishEntity>() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public ImageFinishEntity createFromParcel(Parcel source) {
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{source}, this, changeQuickRedirect, false, 2009, new Class[]{Parcel.class}, ImageFinishEntity.class);
            if (proxyResult.isSupported) {
                return (ImageFinishEntity) proxyResult.result;
            }
            return new ImageFinishEntity(source);
        }

        @Override
        public ImageFinishEntity[] newArray(int size) {
            return new ImageFinishEntity[size];
        }
    };
}
