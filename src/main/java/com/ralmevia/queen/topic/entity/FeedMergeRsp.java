/*
 * Models a feed response as two nested Parcelables: FeedMergeRsp holds a FeedMergeListRsp, which
 * holds the list of FeedMergeEntity items. Unparcelling runs from the outside in. FeedMergeRsp's
 * constructor reads the nested object with readParcelable, which calls FeedMergeListRsp.CREATOR.
 * That constructor then builds the list through FeedMergeEntity.CREATOR.
 */
package com.ralmevia.queen.topic.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.quavatro.ingkee.base.utils.ProguardKeep;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.List;

public class FeedMergeRsp implements Parcelable, ProguardKeep {
    public FeedMergeListRsp data;
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        if (PatchProxy.proxy(new Object[]{dest, new Integer(flags)}, this, changeQuickRedirect, false, 2498, new Class[]{Parcel.class, Integer.class}, Void.class).isSupported) {
            return;
        }
        // Delegates the list to FeedMergeListRsp.writeToParcel, preceded by a class name that the
        // reader resolves with FeedMergeListRsp's loader; a null data is stored as a null marker.
        dest.writeParcelable(this.data, flags);
    }

    public FeedMergeRsp() {
    }

    public FeedMergeRsp(Parcel in) {
        this.data = in.readParcelable(FeedMergeListRsp.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<FeedMergeRsp> CREATOR = new Creator<FeedMergeRsp>() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public FeedMergeRsp createFromParcel(Parcel source) {
            // A supported proxy result stands in for the response that would be built from source.
            PatchProxyResult proxy = PatchProxy.proxy(new Object[]{source}, this, changeQuickRedirect, false, 2511, new Class[]{Parcel.class}, FeedMergeRsp.class);
            if (proxy.isSupported) {
                return (FeedMergeRsp) proxy.result;
            }
            return new FeedMergeRsp(source);
        }

        @Override
        public FeedMergeRsp[] newArray(int size) {
            return new FeedMergeRsp[size];
        }
    };

    /**
     * Holds the items themselves, and its Parcel format is a typed list that writes no class name
     * for each element.
     */
    public static class FeedMergeListRsp implements Parcelable, ProguardKeep {
        public List<FeedMergeEntity> list;
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            if (PatchProxy.proxy(new Object[]{dest, new Integer(flags)}, this, changeQuickRedirect, false, 2509, new Class[]{Parcel.class, Integer.class}, Void.class).isSupported) {
                return;
            }
            // writeTypedList stores the size and then each element through its own writeToParcel;
            // for example, a list of 2 items becomes 2 followed by each item's fields, and a null
            // list is stored as size -1.
            dest.writeTypedList(this.list);
        }

        public FeedMergeListRsp() {
        }

        public FeedMergeListRsp(Parcel in) {
            // Because the elements carry no class names, FeedMergeEntity.CREATOR must be supplied
            // here; a stored size of -1 yields null rather than an empty list.
            this.list = in.createTypedArrayList(FeedMergeEntity.CREATOR);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public static final Creator<FeedMergeListRsp> CREATOR = new Creator<FeedMergeListRsp>() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public FeedMergeListRsp createFromParcel(Parcel source) {
                PatchProxyResult proxy = PatchProxy.proxy(new Object[]{source}, this, changeQuickRedirect, false, 2526, new Class[]{Parcel.class}, FeedMergeListRsp.class);
                if (proxy.isSupported) {
                    return (FeedMergeListRsp) proxy.result;
                }
                return new FeedMergeListRsp(source);
            }

            @Override
            public FeedMergeListRsp[] newArray(int size) {
                return new FeedMergeListRsp[size];
            }
        };
    }
}
