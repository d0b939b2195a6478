/*
 * Pairs a user id with a post id and passes the pair through a Parcel. The int uid is written
 * first and the long post_id second, and the Parcel constructor reads them with matching widths in
 * that order. CREATOR builds instances through that constructor unless the patch proxy returns a
 * result first.
 */
package com.ralmevia.queen.timeline.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.quavatro.ingkee.base.utils.ProguardKeep;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class PostExposureParams implements Parcelable, ProguardKeep {
    public static ChangeQuickRedirect changeQuickRedirect;
    public int uid;
    public long post_id;

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        if (PatchProxy.proxy(new Object[]{dest, new Integer(flags)}, this, changeQuickRedirect, false, 4535, new Class[]{Parcel.class, Integer.class}, Void.class).isSupported) {
            return;
        }
        // The types here matter as much as the order: reading uid with readLong instead of readInt
        // would shift post_id and any later value.
        dest.writeInt(uid);
        dest.writeLong(post_id);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public PostExposureParams() {
    }

    public PostExposureParams(Parcel in) {
        this.uid = in.readInt();
        this.post_id = in.readLong();
    }

    public static final Creator<PostExposureParams> CREATOR = new Creator<PostExposureParams>() {
        public static ChangeQuickRedirect patchRedirect;

        @Override
        public PostExposureParams createFromParcel(Parcel source) {
            // Decoding goes through the patch proxy first; only when no patch applies does the
            // Parcel constructor run.
            PatchProxyResult result = PatchProxy.proxy(new Object[]{source}, this, patchRedirect, false, 4541, new Class[]{Parcel.class}, PostExposureParams.class);
            if (result.isSupported) {
                return (PostExposureParams) result.result;
            }
            return new PostExposureParams(source);
        }

        @Override
        public PostExposureParams[] newArray(int size) {
            return new PostExposureParams[size];
        }
    };
}
