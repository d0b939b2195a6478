/*
 * Wraps a single ActivityEntity as the data of a BaseEntity response and parcels it by nesting
 * that entity's own Parcel format. Only data is written, so fields inherited from BaseEntity are
 * not carried through the Parcel.
 */
package com.ralmevia.queen.topic.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.ralmevia.common.base.BaseEntity;
import com.quavatro.ingkee.base.utils.ProguardKeep;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class ActivityRspEntity extends BaseEntity implements Parcelable, ProguardKeep {
    public ActivityEntity data;
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        if (PatchProxy.proxy(new Object[]{dest, new Integer(flags)}, this, changeQuickRedirect, false, 2529, new Class[]{Parcel.class, Integer.class}, Void.class).isSupported) {
            return;
        }
        // writeParcelable records the concrete class name before the entity's fields so the reader
        // can find its CREATOR; a null data is written as a null marker and reads back as null.
        dest.writeParcelable(this.data, flags);
    }

    public ActivityRspEntity() {
    }

    public ActivityRspEntity(Parcel in) {
        // ActivityEntity's class loader lets the class name written ahead of the nested entity be
        // resolved when unparcelling.
        this.data = in.readParcelable(ActivityEntity.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<ActivityRspEntity> CREATOR = new Creator<ActivityRspEntity>() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public ActivityRspEntity createFromParcel(Parcel source) {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[]{source}, this, changeQuickRedirect, false, 2542, new Class[]{Parcel.class}, ActivityRspEntity.class);
            if (proxy.isSupported) {
                return (ActivityRspEntity) proxy.result;
            }
            return new ActivityRspEntity(source);
        }

        @Override
        public ActivityRspEntity[] newArray(int size) {
            return new ActivityRspEntity[size];
        }
    };
}
