/*
 * Carries an image type, invitation code and QR code address as strings and makes them Parcelable
 * through writeToParcel, the Parcel constructor and CREATOR.
 */
package com.wellara.assassin.share.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.quavatro.ingkee.base.utils.ProguardKeep;

public class ShareInfoEntity implements Parcelable, ProguardKeep {
    /**
     * Unlike ShareConfigInfo, img_type is a String here, so values move between the two only with
     * a conversion.
     */
    public String img_type;
    public String invitation_code;
    public String qr_code_url;


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order must match the read order in the Parcel constructor; because all three fields
        // are strings, a mismatch swaps values silently instead of failing.
        dest.writeString(this.img_type);
        dest.writeString(this.invitation_code);
        dest.writeString(this.qr_code_url);
    }

    public ShareInfoEntity() {
    }

    protected ShareInfoEntity(Parcel in) {
        this.img_type = in.readString();
        this.invitation_code = in.readString();
        this.qr_code_url = in.readString();
    }

    public static final Creator<ShareInfoEntity> CREATOR = new Creator<ShareInfoEntity>() {
        @Override
        public ShareInfoEntity createFromParcel(Parcel source) {
            return new ShareInfoEntity(source);
        }

        @Override
        public ShareInfoEntity[] newArray(int size) {
            return new ShareInfoEntity[size];
        }
    };
}
