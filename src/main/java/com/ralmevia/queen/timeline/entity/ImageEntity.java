/*
 * Carries an image url with its width and height, and moves them through an Android Parcel.
 * writeToParcel writes the three fields, the Parcel constructor reads them back in the same order,
 * and CREATOR rebuilds instances through that constructor. Each parcel method first asks the patch
 * proxy, and a supported result takes the place of the normal body.
 */
package com.ralmevia.queen.timeline.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.quavatro.ingkee.base.utils.ProguardKeep;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class ImageEntity implements Parcelable, ProguardKeep {
    public static ChangeQuickRedirect changeQuickRedirect;

    public String url;

    public int width;

    public int height;

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // When a patch handles the call, it has already written the parcel, so the default writes
        // are skipped.
        if (PatchProxy.proxy(new Object[]{dest, new Integer(flags)}, this, changeQuickRedirect, false, 4530, new Class[]{Parcel.class, Integer.class}, Void.class).isSupported) {
            return;
        }
        // The order url, width, height must match the Parcel constructor exactly; swapping the two
        // ints would silently exchange width and height.
        dest.writeString(url);
        dest.writeInt(width);
        dest.writeInt(height);
    }

    @Override
    public int describeContents() {
        // Zero reports that no special objects such as file descriptors are written.
        return 0;
    }

    public ImageEntity() {
    }

    public ImageEntity(Parcel in) {
        this.url = in.readString();
        this.width = in.readInt();
        this.height = in.readInt();
    }

    public static final Creator<ImageEntity> CREATOR = new Creator<ImageEntity>() {
        public static ChangeQuickRedirect patchRedirect;

        @Override
        public ImageEntity createFromParcel(Parcel source) {
            // A supported patch supplies the finished object; otherwise the Parcel constructor
            // decodes it.
            PatchProxyResult result = PatchProxy.proxy(new Object[]{source}, this, patchRedirect, false, 4531, new Class[]{Parcel.class}, ImageEntity.class);
            if (result.isSupported) {
                return (ImageEntity) result.result;
            }
            return new ImageEntity(source);
        }

        @Override
        public ImageEntity[] newArray(int size) {
            return new ImageEntity[size];
        }
    };
}
