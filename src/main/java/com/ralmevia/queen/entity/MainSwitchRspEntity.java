/*
 * Response wrapper whose data is a MainSwitchEntity, made parcelable by nesting. writeToParcel
 * hands data to writeParcelable, and the Parcel constructor, called from CREATOR, reads it back
 * with MainSwitchEntity's class loader. A Robust patch may take over either path first.
 */
package com.ralmevia.queen.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.ralmevia.common.base.BaseEntity;
import com.quavatro.ingkee.base.utils.ProguardKeep;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class MainSwitchRspEntity extends BaseEntity implements Parcelable, ProguardKeep {
    public static ChangeQuickRedirect changeQuickRedirect;

    public MainSwitchEntity data;

    public static final Creator<MainSwitchRspEntity> CREATOR = new Creator<MainSwitchRspEntity>() {
        @Override
        public MainSwitchRspEntity createFromParcel(Parcel in) {
            PatchProxyResult result = PatchProxy.proxy(new Object[]{in}, this, changeQuickRedirect, false, 1740, new Class[]{Parcel.class}, MainSwitchRspEntity.class);
            if (result.isSupported) {
                return (MainSwitchRspEntity) result.result;
            }
            return new MainSwitchRspEntity(in);
        }

        @Override
        public MainSwitchRspEntity[] newArray(int size) {
            return new MainSwitchRspEntity[size];
        }
    };


    public MainSwitchRspEntity() {
    }

    public MainSwitchRspEntity(Parcel in) {
        // The MainSwitchEntity class loader lets readParcelable find that class's CREATOR; a null
        // data on the writing side is read back as null.
        data = in.readParcelable(MainSwitchEntity.class.getClassLoader());
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        if (PatchProxy.proxy(new Object[]{parcel, new Integer(i)}, this, changeQuickRedirect, false, 1742, new Class[]{Parcel.class, Integer.class}, Void.class).isSupported) {
            return;
        }
        // If a patch handles the write, data is not written here at all.
        parcel.writeParcelable(data, i);
    }
}
