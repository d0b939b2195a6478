/*
 * Describes a song category by id, label and color string, parcelled as one long and two strings
 * in that order. Creation from a Parcel and writing both first let a supported Robust patch supply
 * the outcome. It is also the element type of the hots list in VoiceNav and the category list in
 * SongNav.
 */
package com.ralmevia.queen.song.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.quavatro.ingkee.base.utils.ProguardKeep;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class SongCategoryEntity implements Parcelable, ProguardKeep {
    public static ChangeQuickRedirect changeQuickRedirect;

    public long id;
    public String label;
    public String color;

    public SongCategoryEntity() {

    }

    public static final Creator<SongCategoryEntity> CREATOR = new Creator<SongCategoryEntity>() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public SongCategoryEntity createFromParcel(Parcel in) {
            PatchProxyResult result = PatchProxy.proxy(new Object[]{in}, this, changeQuickRedirect, false, 2274,
                    new Class[]{Parcel.class}, SongCategoryEntity.class);
            if (result.isSupported) {
                return (SongCategoryEntity) result.result;
            }
            return new SongCategoryEntity(in);
        }

        @Override
        public SongCategoryEntity[] newArray(int size) {
            return new SongCategoryEntity[size];
        }
    };

    /**
     * Field order must mirror writeToParcel: id, label, color; reading the strings in another
     * order would silently swap label and color.
     */
    public SongCategoryEntity(Parcel in) {
        id = in.readLong();
        label = in.readString();
        color = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Returns early, writing nothing, when the patch reports it handled the call.
        if (PatchProxy.proxy(new Object[]{dest, new Integer(flags)}, this, changeQuickRedirect, false, 2265,
                new Class[]{Parcel.class, Integer.class}, Void.class).isSupported) {
            return;
        }
        dest.writeLong(id);
        dest.writeString(label);
        dest.writeString(color);
    }
}
