/*
 * Wraps a single TestEntranceEntity as a BaseEntity response and makes it Parcelable. It delegates
 * to the nested entity's own parceling through writeParcelable and readParcelable.
 */
package com.wellara.assassin.discovery.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.ralmevia.common.base.BaseEntity;
import com.quavatro.ingkee.base.utils.ProguardKeep;

public class TestEntranceRsp extends BaseEntity implements Parcelable, ProguardKeep{

    public TestEntranceEntity data;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeParcelable also records the concrete class, so a null data is allowed and is read
        // back as null.
        dest.writeParcelable(this.data, flags);
    }

    public TestEntranceRsp() {
    }

    protected TestEntranceRsp(Parcel in) {
        // The entity's class loader is passed so the recorded class can be resolved when
        // unmarshalling, including in another process.
        this.data = in.readParcelable(TestEntranceEntity.class.getClassLoader());
    }

    public static final Parcelable.Creator<TestEntranceRsp> CREATOR = new Parcelable.Creator<TestEntranceRsp>() {
        @Override
        public TestEntranceRsp createFromParcel(Parcel source) {
            return new TestEntranceRsp(source);
        }

        @Override
        public TestEntranceRsp[] newArray(int size) {
            return new TestEntranceRsp[size];
        }
    };
}
