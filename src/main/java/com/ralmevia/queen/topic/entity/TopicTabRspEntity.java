/*
 * Carries a TopicTab, two int settings named not_register_default_type and register_default_type,
 * as the data of a BaseEntity response. The outer class parcels the inner one as a nested
 * Parcelable, and TopicTab writes its two ints in a fixed order. Each CREATOR builds objects
 * through createEntity. There a PatchProxy redirect may supply the result, and otherwise the
 * Parcel constructor runs.
 */
package com.ralmevia.queen.topic.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.ralmevia.common.base.BaseEntity;
import com.quavatro.ingkee.base.utils.ProguardKeep;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class TopicTabRspEntity extends BaseEntity implements Parcelable, ProguardKeep {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<TopicTabRspEntity> CREATOR = new Creator<TopicTabRspEntity>() {
        public static ChangeQuickRedirect quickRedirect;

        @Override
        public TopicTabRspEntity createFromParcel(Parcel parcel) {
            // Delegates to createEntity so the patch check runs. newArray uses createEntityArray
            // in the same way.
            return createEntity(parcel);
        }

        @Override
        public TopicTabRspEntity[] newArray(int i) {
            return createEntityArray(i);
        }

        public TopicTabRspEntity createEntity(Parcel parcel) {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[] {parcel}, this, quickRedirect, false, 2524, new Class[] {Parcel.class}, TopicTabRspEntity.class);
            if (proxy.isSupported) return (TopicTabRspEntity) proxy.result;

            return new TopicTabRspEntity(parcel);
        }

        public TopicTabRspEntity[] createEntityArray(int i) {

            return new TopicTabRspEntity[i];
        }
    };

    public TopicTabRspEntity() {
    }

    public TopicTabRspEntity(Parcel in) {
        // Reads the nested TopicTab using its own class loader. It returns null if null was
        // written.
        data = in.readParcelable(TopicTab.class.getClassLoader());
    }

    public TopicTab data;

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // When a redirect handles the call, data is not written.
        if (PatchProxy.proxy(new Object[] {dest, flags}, this, changeQuickRedirect, false, 2550, new Class[] {Parcel.class, Integer.class}, Void.class).isSupported) return;

        dest.writeParcelable(this.data, flags);
    }


    /**
     * Holds two int values that are parceled back to back with writeInt.
     */
    public static class TopicTab implements Parcelable, ProguardKeep {

        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public int describeContents() {
            return 0;
        }

        public static final Creator<TopicTab> CREATOR = new Creator<TopicTab>() {
            public static ChangeQuickRedirect quickRedirect;

            @Override
            public TopicTab createFromParcel(Parcel parcel) {
                return createEntity(parcel);
            }

            @Override
            public TopicTab[] newArray(int i) {
                return createEntityArray(i);
            }

            public TopicTab createEntity(Parcel parcel) {
                PatchProxyResult proxy = PatchProxy.proxy(new Object[] {parcel}, this, quickRedirect, false, 2554, new Class[] {Parcel.class}, TopicTab.class);
                // A supported redirect's result is returned in place of a newly parceled TopicTab.
                if (proxy.isSupported) return (TopicTab) proxy.result;

                return new TopicTab(parcel);
            }

            public TopicTab[] createEntityArray(int i) {

                return new TopicTab[i];
            }
        };

        public TopicTab() {
        }

        public TopicTab(Parcel in) {
            // The order must match writeToParcel: not_register_default_type first, then
            // register_default_type. Since both are ints, a swap would go unnoticed and silently
            // exchange the values.
            not_register_default_type = in.readInt();
            register_default_type = in.readInt();
        }

        /**
         * Both start at 0 when the no-arg constructor is used. The Parcel constructor overwrites
         * them with the parceled values.
         */
        public int not_register_default_type = 0;
        public int register_default_type = 0;

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // If a patch redirect reports the call as supported, neither int is written.
            if (PatchProxy.proxy(new Object[] {dest, flags}, this, changeQuickRedirect, false, 2494, new Class[] {Parcel.class, Integer.class}, Void.class).isSupported) return;

            dest.writeInt(this.not_register_default_type);
            dest.writeInt(this.register_default_type);
        }
    }
}
