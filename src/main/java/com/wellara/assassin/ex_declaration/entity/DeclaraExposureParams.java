/*
 * Carries the user id and declaration id for a declaration exposure, parceled as an int followed
 * by a long.
 */
package com.wellara.assassin.ex_declaration.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.quavatro.ingkee.base.utils.ProguardKeep;

public class DeclaraExposureParams implements Parcelable, ProguardKeep {
    public int uid;//用户id
    public long dec_id;//宣言id

    public DeclaraExposureParams() {
    }

    protected DeclaraExposureParams(Parcel in) {
        // Must read the int uid before the long dec_id, as writeToParcel writes them; reading in
        // another order would mix up their bytes.
        this.uid = in.readInt();
        this.dec_id = in.readLong();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.uid);
        dest.writeLong(this.dec_id);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Rebuilds instances through the protected Parcel constructor.
     */
    public static final Creator<DeclaraExposureParams> CREATOR = new Creator<DeclaraExposureParams>() {
        @Override
        public DeclaraExposureParams createFromParcel(Parcel source) {
            return new DeclaraExposureParams(source);
        }

        @Override
        public DeclaraExposureParams[] newArray(int size) {
            return new DeclaraExposureParams[size];
        }
    };
}
