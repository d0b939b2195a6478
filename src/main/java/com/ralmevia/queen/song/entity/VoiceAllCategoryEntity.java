/*
 * Describes a voice category by id and three strings, label, content and picture, and parcels them
 * as one long followed by the strings in that order. Both the Creator and writeToParcel check a
 * Robust patch first and skip their own body when PatchProxy reports it supported. VoiceNav
 * rebuilds lists of these through CREATOR.
 */
package com.ralmevia.queen.song.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.quavatro.ingkee.base.utils.ProguardKeep;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class VoiceAllCategoryEntity implements Parcelable, ProguardKeep {
    public static ChangeQuickRedirect changeQuickRedirect;

    public long id;
    public String label;
    public String content;
    public String picture;

    public VoiceAllCategoryEntity() {

    }

    public static final Creator<VoiceAllCategoryEntity> CREATOR = new Creator<VoiceAllCategoryEntity>() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public VoiceAllCategoryEntity createFromParcel(Parcel in) {
            PatchProxyResult result = PatchProxy.proxy(new Object[]{in}, this, changeQuickRedirect, false, 2272,
                    new Class[]{Parcel.class}, VoiceAllCategoryEntity.class);
            if (result.isSupported) {
                return (VoiceAllCategoryEntity) result.result;
            }
            return new VoiceAllCategoryEntity(in);
        }

        @Override
        public VoiceAllCategoryEntity[] newArray(int size) {
            return new VoiceAllCategoryEntity[size];
        }
    };

    /**
     * Must read the three strings in the order label, content, picture, matching writeToParcel;
     * any null string is restored as null.
     */
    public VoiceAllCategoryEntity(Parcel in) {
        id = in.readLong();
        label = in.readString();
        content = in.readString();
        picture = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // A supported patch performs the whole write, so the method returns before any field goes
        // out.
        if (PatchProxy.proxy(new Object[]{dest, new Integer(flags)}, this, changeQuickRedirect, false, 2262, new Class[]{Parcel.class, Integer.class}, Void.class).isSupported) {
            return;
        }
        dest.writeLong(id);
        dest.writeString(label);
        dest.writeString(content);
        dest.writeString(picture);
    }
}
