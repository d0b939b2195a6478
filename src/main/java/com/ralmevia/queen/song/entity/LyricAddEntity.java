/*
 * Carries a response whose payload is a nested LyricAdd record holding a status code and an
 * optional singer id, and moves both levels across Android Parcels. The outer entity writes its
 * payload with writeParcelable, so the payload's class name goes ahead of its fields and is
 * resolved again on read through LyricAdd's class loader. Each createFromParcel and writeToParcel
 * first asks the Robust PatchProxy whether a patch handles the call, and returns the patch's
 * result instead of running its own body when it does.
 */
package com.ralmevia.queen.song.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.ralmevia.common.base.BaseEntity;
import com.quavatro.ingkee.base.utils.ProguardKeep;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class LyricAddEntity extends BaseEntity implements Parcelable, ProguardKeep {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * May be null; writeParcelable and readParcelable carry a null payload through as null.
     */
    public LyricAdd data;

    public static class LyricAdd implements Parcelable, ProguardKeep {
        public static ChangeQuickRedirect changeQuickRedirect;
        public int status;
        /**
         * Boxed so a missing id can stay null; writeValue tags the value with its type, letting
         * readValue hand back either null or a Long.
         */
        public Long singer_id;

        @Override
        public int describeContents() {
            return 0;
        }

        public static final Creator<LyricAdd> CREATOR = new Creator<LyricAdd>() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public LyricAdd createFromParcel(Parcel in) {
                PatchProxyResult result = PatchProxy.proxy(new Object[]{in}, this, changeQuickRedirect, false, 2267,
                        new Class[]{Parcel.class}, LyricAdd.class);
                if (result.isSupported) {
                    return (LyricAdd) result.result;
                }
                return new LyricAdd(in);
            }

            @Override
            public LyricAdd[] newArray(int size) {
                return new LyricAdd[size];
            }
        };

        public LyricAdd() {

        }

        /**
         * Reads in the order writeToParcel wrote: the int status first, then the tagged Long;
         * swapping either side would shift every later value.
         */
        public LyricAdd(Parcel in) {
            status = in.readInt();
            singer_id = (Long) in.readValue(Long.class.getClassLoader());
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            if (PatchProxy.proxy(new Object[]{dest, new Integer(flags)}, this, changeQuickRedirect, false, 2290,
                    new Class[]{Parcel.class, Integer.class}, Void.class).isSupported) {
                return;
            }
            dest.writeInt(status);
            dest.writeValue(singer_id);
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<LyricAddEntity> CREATOR = new Creator<LyricAddEntity>() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public LyricAddEntity createFromParcel(Parcel in) {
            PatchProxyResult result = PatchProxy.proxy(new Object[]{in}, this, changeQuickRedirect, false, 2276,
                    new Class[]{Parcel.class}, LyricAddEntity.class);
            if (result.isSupported) {
                return (LyricAddEntity) result.result;
            }
            return new LyricAddEntity(in);
        }

        @Override
        public LyricAddEntity[] newArray(int size) {
            return new LyricAddEntity[size];
        }
    };

    public LyricAddEntity() {

    }

    /**
     * Resolves the payload with LyricAdd's class loader because writeParcelable recorded only the
     * class name before the fields.
     */
    public LyricAddEntity(Parcel in) {
        data = in.readParcelable(LyricAdd.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        if (PatchProxy.proxy(new Object[]{dest, new Integer(flags)}, this, changeQuickRedirect, false, 2286,
                new Class[]{Parcel.class, Integer.class}, Void.class).isSupported) {
            return;
        }
        dest.writeParcelable(data, flags);
    }
}
