/*
 * Wraps a voice navigation payload holding a list of hot categories and a list of all categories,
 * and moves it across Android Parcels. The wrapper writes VoiceNav through writeParcelable,
 * VoiceNav writes its lists with writeTypedList, and each element writes its own fields, so
 * reading must walk the same nesting in the same order. The hot list reuses SongCategoryEntity
 * while the full list uses VoiceAllCategoryEntity, so a field change in either class alters this
 * layout too. Robust patches may replace any creator or writer when PatchProxy says they are
 * supported.
 */
package com.ralmevia.queen.song.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.ralmevia.common.base.BaseEntity;
import com.quavatro.ingkee.base.utils.ProguardKeep;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.List;

public class VoiceNavEntity extends BaseEntity implements Parcelable, ProguardKeep {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Null is allowed and survives the round trip as null.
     */
    public VoiceNav data;

    public static class VoiceNav implements Parcelable, ProguardKeep {
        public static ChangeQuickRedirect changeQuickRedirect;

        public List<SongCategoryEntity> hots;
        public List<VoiceAllCategoryEntity> categories;

        public VoiceNav() {

        }

        public static final Creator<VoiceNav> CREATOR = new Creator<VoiceNav>() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public VoiceNav createFromParcel(Parcel in) {
                PatchProxyResult result = PatchProxy.proxy(new Object[]{in}, this, changeQuickRedirect, false, 2268,
                        new Class[]{Parcel.class}, VoiceNav.class);
                if (result.isSupported) {
                    return (VoiceNav) result.result;
                }
                return new VoiceNav(in);
            }

            @Override
            public VoiceNav[] newArray(int size) {
                return new VoiceNav[size];
            }
        };

        /**
         * Lists are read hots first, then categories, the order writeToParcel uses; a list written
         * as null comes back as null.
         */
        public VoiceNav(Parcel in) {
            hots = in.createTypedArrayList(SongCategoryEntity.CREATOR);
            categories = in.createTypedArrayList(VoiceAllCategoryEntity.CREATOR);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            if (PatchProxy.proxy(new Object[]{dest, new Integer(flags)}, this, changeQuickRedirect, false, 2273,
                    new Class[]{Parcel.class, Integer.class}, Void.class).isSupported) {
                return;
            }
            // Each list is written as a count followed by its elements, with -1 standing for a
            // null list.
            dest.writeTypedList(hots);
            dest.writeTypedList(categories);
        }
    }

    public static final Creator<VoiceNavEntity> CREATOR = new Creator<VoiceNavEntity>() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public VoiceNavEntity createFromParcel(Parcel in) {
            PatchProxyResult result = PatchProxy.proxy(new Object[]{in}, this, changeQuickRedirect, false, 2288,
                    new Class[]{Parcel.class}, VoiceNavEntity.class);
            if (result.isSupported) {
                return (VoiceNavEntity) result.result;
            }
            return new VoiceNavEntity(in);
        }

        @Override
        public VoiceNavEntity[] newArray(int size) {
            return new VoiceNavEntity[size];
        }
    };

    public VoiceNavEntity() {

    }

    public VoiceNavEntity(Parcel in) {
        // Uses VoiceNav's class loader to resolve the class name that writeParcelable stored ahead
        // of the fields.
        data = in.readParcelable(VoiceNav.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        if (PatchProxy.proxy(new Object[]{dest, new Integer(flags)}, this, changeQuickRedirect, false, 2278,
                new Class[]{Parcel.class, Integer.class}, Void.class).isSupported) {
            return;
        }
        dest.writeParcelable(data, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
