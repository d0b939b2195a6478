/*
 * Holds one singer's id, name and a first-letter string, and copies them to and from an Android
 * Parcel as a long followed by two strings. The Creator and writeToParcel each defer to a Robust
 * patch first when PatchProxy reports one as supported.
 */
package com.ralmevia.queen.song.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.quavatro.ingkee.base.utils.ProguardKeep;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class SingerEntity implements Parcelable, ProguardKeep {
    public static ChangeQuickRedirect changeQuickRedirect;
    public long id;
    public String name;
    public String first_letter;

    public SingerEntity() {

    }

    public static final Creator<SingerEntity> CREATOR = new Creator<SingerEntity>() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public SingerEntity createFromParcel(Parcel in) {
            PatchProxyResult result = PatchProxy.proxy(new Object[]{in}, this, changeQuickRedirect, false, 2269,
                    new Class[]{Parcel.class}, SingerEntity.class);
            if (result.isSupported) {
                return (SingerEntity) result.result;
            }
            return new SingerEntity(in);
        }

        @Override
        public SingerEntity[] newArray(int size) {
            return new SingerEntity[size];
        }
    };

    /**
     * Reads id, name, first_letter in the same order writeToParcel writes them; a null name or
     * letter comes back as null through readString.
     */
    public SingerEntity(Parcel in) {
        id = in.readLong();
        name = in.readString();
        first_letter = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // A supported patch replaces the whole write, so the method returns before any field is
        // written.
        if (PatchProxy.proxy(new Object[]{dest, new Integer(flags)}, this, changeQuickRedirect, false, 2285,
                new Class[]{Parcel.class, Integer.class}, Void.class).isSupported) {
            return;
        }
        dest.writeLong(id);
        dest.writeString(name);
        dest.writeString(first_letter);
    }
}
