/*
 * Holds a call's id, its peer id, and publish and stream address strings, and moves them across a
 * Parcel. writeToParcel and the Parcel constructor must keep one field order, call_id,
 * publish_addr, stream_addr, then peer_id, which differs from the declaration order. If the two
 * sides disagree, every later read shifts onto the wrong field.
 */
package com.ralmevia.queen.facetime.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.ralmevia.common.base.BaseEntity;
import com.quavatro.ingkee.base.utils.ProguardKeep;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class FaceTimeLinkInfo extends BaseEntity implements Parcelable, ProguardKeep {
    /**
     * Rebuilds instances through the Parcel constructor; newArray only allocates an array of nulls
     * of the requested size.
     */
    public static final Creator<FaceTimeLinkInfo> CREATOR = new Creator<FaceTimeLinkInfo>() {
        public static ChangeQuickRedirect changeQuickRedirect;

        public FaceTimeLinkInfo createFromParcel(Parcel in) {
            PatchProxyResult result = PatchProxy.proxy(new Object[]{in}, this, changeQuickRedirect, false, 4172, new Class[]{Parcel.class}, FaceTimeLinkInfo.class);
            if (result.isSupported) {
                return (FaceTimeLinkInfo) result.result;
            }
            return new FaceTimeLinkInfo(in);
        }

        public FaceTimeLinkInfo[] newArray(int size) {
            return new FaceTimeLinkInfo[size];
        }
    };
    public static ChangeQuickRedirect changeQuickRedirect;
    public long call_id;
    public String publish_addr;
    public int peer_id;
    public String stream_addr;

    public int describeContents() {
        // Returns 0 because the parcel carries no file descriptors.
        return 0;
    }

    /**
     * Leaves every field at its default, 0 or null.
     */
    public FaceTimeLinkInfo() {
    }

    public FaceTimeLinkInfo(Parcel parcel) {
        this.call_id = parcel.readLong();
        this.publish_addr = parcel.readString();
        this.stream_addr = parcel.readString();
        this.peer_id = parcel.readInt();
    }

    public void writeToParcel(Parcel parcel, int flags) {
        if (PatchProxy.proxy(new Object[]{parcel, new Integer(flags)}, this, changeQuickRedirect, false, 4171, new Class[]{Parcel.class, Integer.class}, Void.class).isSupported) {
            return;
        }
        parcel.writeLong(this.call_id);
        parcel.writeString(this.publish_addr);
        parcel.writeString(this.stream_addr);
        parcel.writeInt(this.peer_id);
    }
}
