/*
 * Carries one guard record (a user, a closeness text, a guardian-angel flag, a day count and a
 * target closeness text) and turns it into an Android Parcel and back. A Parcel is read by
 * position, so writeToParcel and the Parcel constructor must handle the five fields in exactly the
 * same order. CREATOR is what the platform uses to rebuild instances from a Parcel.
 */
package com.ralmevia.queen.guard.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.ralmevia.common.user.entity.UserInfoEntity;
import com.quavatro.ingkee.base.utils.ProguardKeep;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class GuardEntity implements Parcelable, ProguardKeep {
    public static ChangeQuickRedirect changeQuickRedirect;
    public UserInfoEntity user_info;
    public String closeness;
    public boolean is_guardian_angel;
    public int guard_days;
    public String closeness_target;

    /**
     * createFromParcel and newArray only delegate to the two helper methods declared above them.
     */
    public static final Creator<GuardEntity> CREATOR = new Parcelable.Creator<GuardEntity>() {
        public GuardEntity parseParcel(Parcel in) {
            return new GuardEntity(in);
        }

        public GuardEntity[] newGuardArray(int size) {
            return new GuardEntity[size];
        }

        @Override
        public GuardEntity createFromParcel(Parcel in) {
            return parseParcel(in);
        }

        @Override
        public GuardEntity[] newArray(int size) {
            return newGuardArray(size);
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Robust hot-patch hook: when a patch for this method is installed, isSupported is true
        // and the patched code has already done the write.
        if (PatchProxy.proxy(new Object[]{dest, new Integer(flags)}, this, changeQuickRedirect, false, 4266, new Class[]{Parcel.class, Integer.class}, Void.class).isSupported) {
            return;
        }
        dest.writeParcelable(this.user_info, flags);
        dest.writeString(this.closeness);
        // The flag is written as a single byte, 1 or 0, and the reader turns it back into a
        // boolean with the != 0 check.
        dest.writeByte(this.is_guardian_angel ? (byte) 1 : (byte) 0);
        dest.writeInt(this.guard_days);
        dest.writeString(this.closeness_target);
    }

    public GuardEntity() {
    }

    public GuardEntity(Parcel in) {
        // The class loader of UserInfoEntity is needed to locate the nested Parcelable; a null
        // user_info written above comes back as null.
        this.user_info = in.readParcelable(UserInfoEntity.class.getClassLoader());
        this.closeness = in.readString();
        this.is_guardian_angel = in.readByte() != 0;
        this.guard_days = in.readInt();
        this.closeness_target = in.readString();
    }
}
