/*
 * Models the response that carries the declaration screen's age tags. The outer object wraps a
 * DeclaraData, and that holds a list of DeclaraAgeTag. Writing nests downward: the response writes
 * its data, and the data writes each tag. Reading mirrors this through the CREATOR objects, each
 * of which first lets a PatchProxy hook supply the instance, so each level's write method and
 * Parcel constructor must stay in the same order.
 */
package com.ralmevia.queen.ex_declaration.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.ralmevia.common.base.BaseEntity;
import com.quavatro.ingkee.base.utils.ProguardKeep;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.ArrayList;

/**
 * 描述：获取宣言界面年龄标签的返回
 */

public class DecalaraAgeRsp extends BaseEntity implements Parcelable, ProguardKeep {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Payload of the response; it may be null, because writeParcelable and readParcelable both
     * carry null through as null.
     */
    public DeclaraData data;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        if (PatchProxy.proxy(new Object[]{dest, flags}, this, changeQuickRedirect, false, 6028, new Class[]{Parcel.class, Integer.class}, Void.class).isSupported) {
            return;
        }
        // writeParcelable records the class name ahead of the object so that readParcelable can
        // find DeclaraData's CREATOR.
        dest.writeParcelable(this.data, flags);
    }

    public DecalaraAgeRsp() {
    }

    public static final Creator<DecalaraAgeRsp> CREATOR = new Creator<DecalaraAgeRsp>() {
        public static ChangeQuickRedirect changeQuickRedirect;

        public DecalaraAgeRsp readEntity(Parcel source) {
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{source}, this, changeQuickRedirect, false, 6029, new Class[]{Parcel.class}, DecalaraAgeRsp.class);
            if (proxyResult.isSupported) {
                return (DecalaraAgeRsp) proxyResult.result;
            }
            return new DecalaraAgeRsp(source);
        }

        @Override
        public DecalaraAgeRsp createFromParcel(Parcel source) {
            return readEntity(source);
        }

        public DecalaraAgeRsp[] allocArray(int size) {
            return new DecalaraAgeRsp[size];
        }

        @Override
        public DecalaraAgeRsp[] newArray(int size) {
            return allocArray(size);
        }
    };

    public DecalaraAgeRsp(Parcel in) {
        // DeclaraData's class loader is passed so the class name stored on the write side can be
        // resolved here.
        this.data = in.readParcelable(DeclaraData.class.getClassLoader());
    }

    public static class DeclaraData implements Parcelable, ProguardKeep {
        public static ChangeQuickRedirect changeQuickRedirect;

        public ArrayList<DeclaraAgeTag> age_tags;

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            if (PatchProxy.proxy(new Object[]{dest, flags}, this, changeQuickRedirect, false, 6026, new Class[]{Parcel.class, Integer.class}, Void.class).isSupported) {
                return;
            }
            // writeTypedList writes a count and then each tag without class names, so the reader
            // must already know the element type; a null list is written as a count of -1.
            dest.writeTypedList(this.age_tags);
        }

        public DeclaraData() {
        }

        public static final Creator<DeclaraData> CREATOR = new Creator<DeclaraData>() {
            public static ChangeQuickRedirect changeQuickRedirect;

            public DeclaraData readEntity(Parcel source) {
                PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{source}, this, changeQuickRedirect, false, 6018, new Class[]{Parcel.class}, DeclaraData.class);
                if (proxyResult.isSupported) {
                    return (DeclaraData) proxyResult.result;
                }
                return new DeclaraData(source);
            }

            @Override
            public DeclaraData createFromParcel(Parcel source) {
                return readEntity(source);
            }

            public DeclaraData[] allocArray(int size) {
                return new DeclaraData[size];
            }

            @Override
            public DeclaraData[] newArray(int size) {
                return allocArray(size);
            }
        };

        public DeclaraData(Parcel in) {
            // createTypedArrayList rebuilds each element with DeclaraAgeTag.CREATOR and returns
            // null when the stored count was -1, so a null list stays null after the round trip.
            this.age_tags = in.createTypedArrayList(DeclaraAgeTag.CREATOR);
        }
    }
}
