/*
 * Holds the values sent to report that a declaration was shown, a user id and a declaration id,
 * and makes them Parcelable. The pair is written as an int then a long, and the Parcel constructor
 * reads them back in that same order. Creation goes through CREATOR's readEntity, which lets a
 * PatchProxy hook answer first.
 */
package com.ralmevia.queen.ex_declaration.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.quavatro.ingkee.base.utils.ProguardKeep;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

/**
 * 描述：上送宣言曝光
 */

public class DeclaraExposureParams implements Parcelable, ProguardKeep {
    public static ChangeQuickRedirect changeQuickRedirect;

    public int uid;
    /**
     * Kept as a long, like dec_id in DeclarationEntity, while uid is an int.
     */
    public long dec_id;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        if (PatchProxy.proxy(new Object[]{dest, flags}, this, changeQuickRedirect, false, 6049, new Class[]{Parcel.class, Integer.class}, Void.class).isSupported) {
            return;
        }
        dest.writeInt(this.uid);
        // Written with writeLong so all 64 bits are kept; reading it with readInt instead of
        // readLong would leave the parcel position out of step.
        dest.writeLong(this.dec_id);
    }

    public DeclaraExposureParams() {
    }

    public static final Creator<DeclaraExposureParams> CREATOR = new Creator<DeclaraExposureParams>() {
        public static ChangeQuickRedirect changeQuickRedirect;

        public DeclaraExposureParams readEntity(Parcel source) {
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{source}, this, changeQuickRedirect, false, 6039, new Class[]{Parcel.class}, DeclaraExposureParams.class);
            if (proxyResult.isSupported) {
                return (DeclaraExposureParams) proxyResult.result;
            }
            return new DeclaraExposureParams(source);
        }

        @Override
        public DeclaraExposureParams createFromParcel(Parcel source) {
            return readEntity(source);
        }

        public DeclaraExposureParams[] allocArray(int size) {
            return new DeclaraExposureParams[size];
        }

        @Override
        public DeclaraExposureParams[] newArray(int size) {
            return allocArray(size);
        }
    };
    
    public DeclaraExposureParams(Parcel in) {
        this.uid = in.readInt();
        this.dec_id = in.readLong();
    }
}
