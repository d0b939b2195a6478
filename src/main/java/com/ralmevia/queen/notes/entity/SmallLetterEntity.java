/*
 * Pairs a LetterEntity with a UserInfoEntity and parcels both as nested Parcelables. writeToParcel
 * puts user_info first and letter second, and the Parcel constructor reads them back in that
 * order; SmallLetterListEntity relies on this class's CREATOR to rebuild its list items.
 */
package com.ralmevia.queen.notes.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.ralmevia.common.user.entity.UserInfoEntity;
import com.quavatro.ingkee.base.utils.ProguardKeep;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class SmallLetterEntity implements Parcelable, ProguardKeep {
    public static ChangeQuickRedirect changeQuickRedirect;
    public LetterEntity letter;
    public UserInfoEntity user_info;

    public SmallLetterEntity() {

    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        if(PatchProxy.proxy(new Object[]{dest, new Integer(flags)}, this, changeQuickRedirect, false, 3364, new Class[]{Parcel.class, Integer.class}, Void.class).isSupported) {
            return;
        }

        // Order matters: user_info comes before letter, mirrored by the Parcel constructor. Either
        // field may be null, since writeParcelable records null.
        dest.writeParcelable(this.user_info, flags);
        dest.writeParcelable(this.letter, flags);
    }

    public SmallLetterEntity(Parcel in) {
        // Each read uses the element type's class loader so the nested CREATOR can be found.
        this.user_info = in.readParcelable(UserInfoEntity.class.getClassLoader());
        this.letter = in.readParcelable(LetterEntity.class.getClassLoader());
    }

    public static final Creator<SmallLetterEntity> CREATOR = new Creator<SmallLetterEntity>() {
        // Robust hot-patch hook for this creator
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public SmallLetterEntity createFromParcel(Parcel source) {
            // A supported Robust patch returns its own instance and skips the Parcel constructor.
            PatchProxyResult result = PatchProxy.proxy(new Object[]{source}, this, changeQuickRedirect, false, 3367, new Class[]{Parcel.class}, SmallLetterEntity.class);
            if (result.isSupported) {
                return (SmallLetterEntity) result.result;
            } else {
                return new SmallLetterEntity(source);
            }

        }

        @Override
        public SmallLetterEntity[] newArray(int size) {
            return new SmallLetterEntity[size];
        }
    };
}
