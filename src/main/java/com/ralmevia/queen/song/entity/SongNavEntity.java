/*
 * Wraps a navigation payload with two lists, song categories and first-letter singer groups, and
 * moves it through Android Parcels. Writing goes outer to inner: the wrapper writes SongNav with
 * writeParcelable, SongNav writes each list with writeTypedList, and each element writes its own
 * fields, so SongCategoryEntity and SingerPartEntity (which nests SingerEntity) all share one byte
 * stream whose read order must match. Every creator and writer first consults the Robust
 * PatchProxy and uses a supported patch's result instead of its own body.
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

public class SongNavEntity extends BaseEntity implements Parcelable, ProguardKeep {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * May be null; it is parcelled with its class name, or as a null marker.
     */
    public SongNav data;

    public static class SongNav implements Parcelable, ProguardKeep {
        public static ChangeQuickRedirect changeQuickRedirect;

        public List<SongCategoryEntity> category;
        public List<SingerPartEntity> singer_list;

        public SongNav() {

        }

        public static final Creator<SongNav> CREATOR = new Creator<SongNav>() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public SongNav createFromParcel(Parcel in) {
                PatchProxyResult result = PatchProxy.proxy(new Object[]{in}, this, changeQuickRedirect, false, 2270,
                        new Class[]{Parcel.class}, SongNav.class);
                if (result.isSupported) {
                    return (SongNav) result.result;
                }
                return new SongNav(in);
            }

            @Override
            public SongNav[] newArray(int size) {
                return new SongNav[size];
            }
        };

        /**
         * Reads category before singer_list because writeToParcel writes them in that order; each
         * list is null if it was null when written.
         */
        public SongNav(Parcel in) {
            category = in.createTypedArrayList(SongCategoryEntity.CREATOR);
            singer_list = in.createTypedArrayList(SingerPartEntity.CREATOR);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            if (PatchProxy.proxy(new Object[]{dest, new Integer(flags)}, this, changeQuickRedirect, false, 2293,
                    new Class[]{Parcel.class, Integer.class}, Void.class).isSupported) {
                return;
            }
            // Typed lists store no per-element class names, so the reading side must know the
            // element type, which each list's CREATOR supplies.
            dest.writeTypedList(category);
            dest.writeTypedList(singer_list);
        }
    }

    public static final Creator<SongNavEntity> CREATOR = new Creator<SongNavEntity>() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public SongNavEntity createFromParcel(Parcel in) {
            PatchProxyResult result = PatchProxy.proxy(new Object[]{in}, this, changeQuickRedirect, false, 2263,
                    new Class[]{Parcel.class}, SongNavEntity.class);
            if (result.isSupported) {
                return (SongNavEntity) result.result;
            }
            return new SongNavEntity(in);
        }

        @Override
        public SongNavEntity[] newArray(int size) {
            return new SongNavEntity[size];
        }
    };

    public SongNavEntity() {

    }

    public SongNavEntity(Parcel in) {
        // SongNav's class loader is needed to find the class whose name writeParcelable stored.
        data = in.readParcelable(SongNav.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        if (PatchProxy.proxy(new Object[]{dest, new Integer(flags)}, this, changeQuickRedirect, false, 2271,
                new Class[]{Parcel.class, Integer.class}, Void.class).isSupported) {
            return;
        }
        dest.writeParcelable(data, flags);
    }
}
