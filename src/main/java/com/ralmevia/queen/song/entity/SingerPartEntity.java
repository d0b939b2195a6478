/*
 * Groups singers under one first-letter string and parcels the group as that string followed by a
 * typed list of SingerEntity records. Each list element is written by its own writeToParcel and
 * rebuilt through SingerEntity.CREATOR, so the layouts of the two classes must agree. Robust
 * patches may take over creation or writing first.
 */
package com.ralmevia.queen.song.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.quavatro.ingkee.base.utils.ProguardKeep;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.List;

public class SingerPartEntity implements Parcelable, ProguardKeep {
    public static ChangeQuickRedirect changeQuickRedirect;

    public String first_letter;
    public List<SingerEntity> singers;

    public SingerPartEntity() {

    }

    public static final Creator<SingerPartEntity> CREATOR = new Creator<SingerPartEntity>() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public SingerPartEntity createFromParcel(Parcel in) {
            PatchProxyResult result = PatchProxy.proxy(new Object[]{in}, this, changeQuickRedirect, false, 2292,
                    new Class[]{Parcel.class}, SingerPartEntity.class);
            if (result.isSupported) {
                return (SingerPartEntity) result.result;
            }
            return new SingerPartEntity(in);
        }

        @Override
        public SingerPartEntity[] newArray(int size) {
            return new SingerPartEntity[size];
        }
    };

    public SingerPartEntity(Parcel in) {
        first_letter = in.readString();
        // createTypedArrayList reads the count that writeTypedList wrote, so a null singers list
        // comes back as null and an empty one as an empty list.
        singers = in.createTypedArrayList(SingerEntity.CREATOR);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        if (PatchProxy.proxy(new Object[]{dest, new Integer(flags)}, this, changeQuickRedirect, false, 2281,
                new Class[]{Parcel.class, Integer.class}, Void.class).isSupported) {
            return;
        }
        // The letter must go out before the list because the Parcel constructor reads it first.
        dest.writeString(first_letter);
        dest.writeTypedList(singers);
    }
}
