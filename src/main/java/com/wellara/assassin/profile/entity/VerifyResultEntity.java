/*
 * Carries a face-verification outcome that can travel in a Parcel, with result compared against
 * FACE_SUCCESS or FACE_FAIL; only the int result is written and read back, so any other state is
 * lost across parceling.
 */
package com.wellara.assassin.profile.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.ralmevia.common.base.BaseEntity;

public class VerifyResultEntity extends BaseEntity implements Parcelable {
    public int result;

    public static final int FACE_SUCCESS = 1;
    public static final int FACE_FAIL = 2;

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(result);

    }

    public VerifyResultEntity() {
    }

    /**
     * Reads fields in the same order writeToParcel wrote them; adding a field means changing both
     * methods together.
     */
    protected VerifyResultEntity(Parcel in) {
        this.result = in.readInt();
    }

    public static final Creator<VerifyResultEntity> CREATOR = new Creator<VerifyResultEntity>() {
        @Override
        public VerifyResultEntity createFromParcel(Parcel source) {
            return new VerifyResultEntity(source);
        }

        @Override
        public VerifyResultEntity[] newArray(int size) {
            return new VerifyResultEntity[size];
        }
    };

    /**
     * 0 means the parcel holds no file descriptors.
     */
    @Override public int describeContents() {
        return 0;
    }
}
