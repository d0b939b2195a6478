/*
 * Parcelable holder for a face check outcome, carrying one int result. writeToParcel and the
 * Parcel constructor must stay in step: the field goes out and comes back as exactly one int, and
 * CREATOR rebuilds instances through that constructor. Any field added later has to be written and
 * read in the same order in both places.
 */
package com.ralmevia.queen.profile.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.ralmevia.common.base.BaseEntity;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class VerifyResultEntity extends BaseEntity implements Parcelable{
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Intended values for result; nothing in this class forces result to be one of them.
     */
    public static final int FACE_FAIL = 0;
    public static final int FACE_SUCCESS = 1;

    @Override
    public int describeContents() {
        return 0;
    }

    public int result;

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // When the patch hook reports isSupported, the patch has handled the call and the body is
        // skipped; otherwise the single int is written.
        if (PatchProxy.proxy(new Object[]{dest, new Integer(flags)}, this, changeQuickRedirect, false, 3671, new Class[]{Parcel.class, Integer.class}, Void.class).isSupported) {
            return;
        }
        dest.writeInt(this.result);
    }

    public VerifyResultEntity() {
    }
    public VerifyResultEntity(Parcel in) {
        this.result = in.readInt();
    }

    public static final Creator<VerifyResultEntity> CREATOR = new Creator<VerifyResultEntity>() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public VerifyResultEntity createFromParcel(Parcel source) {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[]{source}, this, changeQuickRedirect, false, 3672, new Class[]{Parcel.class}, VerifyResultEntity.class);
            if (proxy.isSupported) {
                return (VerifyResultEntity) proxy.result;
            }
            return new VerifyResultEntity(source);
        }

        @Override
        public VerifyResultEntity[] newArray(int size) {
            return new VerifyResultEntity[size];
        }
    };
}
