/*
 * Holds one activity label's display fields and carries them between Android components in a
 * Parcel. writeToParcel and the Parcel constructor must move the same five fields in the same
 * order, because a Parcel is read by position and carries no field names. CREATOR is how the
 * platform reaches that constructor when unparcelling.
 */
package com.ralmevia.queen.topic.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.quavatro.ingkee.base.utils.ProguardKeep;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class ActivityEntity implements Parcelable, ProguardKeep {
    public String label_name;
    public String desc;
    public int activity_type;
    public String image_url;
    public boolean is_show;

    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // If PatchProxy reports the call as supported through changeQuickRedirect, the normal
        // write is skipped and nothing is put into dest.
        if (PatchProxy.proxy(new Object[]{dest, new Integer(flags)}, this, changeQuickRedirect, false, 2489, new Class[]{Parcel.class, Integer.class}, Void.class).isSupported) {
            return;
        }
        dest.writeString(this.label_name);
        dest.writeString(this.desc);
        dest.writeInt(this.activity_type);
        dest.writeString(this.image_url);
        // The flag goes out as a single byte: true becomes 1 and false becomes 0.
        dest.writeByte(is_show ? (byte) 1 : (byte) 0);
    }

    public ActivityEntity() {
    }

    public ActivityEntity(Parcel in) {
        this.label_name = in.readString();
        this.desc = in.readString();
        this.activity_type = in.readInt();
        this.image_url = in.readString();
        // Any nonzero byte reads back as true, so the 1 written for true restores true and the 0
        // restores false.
        this.is_show = in.readByte() != 0;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<ActivityEntity> CREATOR = new Creator<ActivityEntity>() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public ActivityEntity createFromParcel(Parcel source) {
            // A supported proxy result is returned in place of the entity that would otherwise be
            // built from source.
            PatchProxyResult proxy = PatchProxy.proxy(new Object[]{source}, this, changeQuickRedirect, false, 2518, new Class[]{Parcel.class}, ActivityEntity.class);
            if (proxy.isSupported) {
                return (ActivityEntity) proxy.result;
            }
            return new ActivityEntity(source);
        }

        @Override
        public ActivityEntity[] newArray(int size) {
            return new ActivityEntity[size];
        }
    };
}
