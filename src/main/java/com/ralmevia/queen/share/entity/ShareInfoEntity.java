/*
 * Carries an image type, invitation code and QR code address, all as strings, as a Parcelable.
 * writeToParcel writes them in the order img_type, invitation_code, qr_code_url, and the Parcel
 * constructor must read them back in that same order or the values land in the wrong fields.
 */
package com.ralmevia.queen.share.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.quavatro.ingkee.base.utils.ProguardKeep;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class ShareInfoEntity implements Parcelable, ProguardKeep {

    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // When a registered replacement handles the call, nothing is written here.
        if (PatchProxy.proxy(new Object[]{dest, flags}, this, changeQuickRedirect, false, 6103, new Class[]{Parcel.class, Integer.class}, Void.class).isSupported) {
            return;
        }
        dest.writeString(img_type);
        dest.writeString(invitation_code);
        dest.writeString(qr_code_url);
    }

    public String img_type;
    public String invitation_code;
    public String qr_code_url;

    public ShareInfoEntity() {
    }

    /**
     * The order must match writeToParcel exactly, because a Parcel is read back sequentially.
     */
    public ShareInfoEntity(Parcel in) {
        img_type = in.readString();
        invitation_code = in.readString();
        qr_code_url = in.readString();
    }

    /**
     * Used by Android to rebuild the entity from a Parcel. A registered replacement may supply the
     * instance instead.
     */
    public static final Creator<ShareInfoEntity> CREATOR = new Creator<ShareInfoEntity>() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public ShareInfoEntity createFromParcel(Parcel in) {
            PatchProxyResult result = PatchProxy.proxy(new Object[]{in}, this, changeQuickRedirect, false, 6100, new Class[]{Parcel.class}, ShareInfoEntity.class);
            if (result.isSupported) {
                return (ShareInfoEntity) result.result;
            }
            return new ShareInfoEntity(in);
        }

        @Override
        public ShareInfoEntity[] newArray(int size) {
            return new ShareInfoEntity[size];
        }
    };
}
