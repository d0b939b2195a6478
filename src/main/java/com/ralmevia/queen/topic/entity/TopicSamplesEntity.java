/*
 * Carries a TopicSamples payload, a list of texts plus one url, as the data of a BaseEntity
 * response. The outer and inner classes are both Parcelable. The outer class writes the inner one
 * with writeParcelable, and the inner class writes its own fields. Each CREATOR sends unparceling
 * through createEntity, where a PatchProxy redirect can return its own object instead of calling
 * the Parcel constructor.
 */
package com.ralmevia.queen.topic.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.ralmevia.common.base.BaseEntity;
import com.quavatro.ingkee.base.utils.ProguardKeep;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.List;

public class TopicSamplesEntity extends BaseEntity implements Parcelable, ProguardKeep {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<TopicSamplesEntity> CREATOR = new Creator<TopicSamplesEntity>() {
        public static ChangeQuickRedirect quickRedirect;

        @Override
        public TopicSamplesEntity createFromParcel(Parcel parcel) {
            // Goes through createEntity so a patch redirect can intercept creation. Array creation
            // goes through createEntityArray in the same way.
            return createEntity(parcel);
        }

        @Override
        public TopicSamplesEntity[] newArray(int i) {
            return createEntityArray(i);
        }

        public TopicSamplesEntity createEntity(Parcel parcel) {
            // If the redirect reports the call as supported, its result is cast and returned, and
            // the Parcel is left unread by this code.
            PatchProxyResult proxy = PatchProxy.proxy(new Object[] {parcel}, this, quickRedirect, false, 2528, new Class[] {Parcel.class}, TopicSamplesEntity.class);
            if (proxy.isSupported) return (TopicSamplesEntity) proxy.result;

            return new TopicSamplesEntity(parcel);
        }

        public TopicSamplesEntity[] createEntityArray(int i) {

            return new TopicSamplesEntity[i];
        }
    };

    public TopicSamplesEntity() {
    }

    public TopicSamplesEntity(Parcel in) {
        // The class loader of TopicSamples resolves the nested type. A data that was null when
        // written comes back as null.
        data = in.readParcelable(TopicSamples.class.getClassLoader());
    }

    public TopicSamples data;

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Skips the write entirely when a patch redirect handles the call.
        if (PatchProxy.proxy(new Object[] {dest, flags}, this, changeQuickRedirect, false, 2523, new Class[] {Parcel.class, Integer.class}, Void.class).isSupported) return;

        dest.writeParcelable(this.data, flags);
    }


    /**
     * Sample content: texts is a list of strings and url is a single string. Neither field is
     * checked for null before parceling.
     */
    public static class TopicSamples implements Parcelable, ProguardKeep {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public int describeContents() {
            return 0;
        }

        public static final Creator<TopicSamples> CREATOR = new Creator<TopicSamples>() {
            public static ChangeQuickRedirect quickRedirect;

            @Override
            public TopicSamples createFromParcel(Parcel parcel) {
                return createEntity(parcel);
            }

            @Override
            public TopicSamples[] newArray(int i) {
                return createEntityArray(i);
            }

            public TopicSamples createEntity(Parcel parcel) {
                PatchProxyResult proxy = PatchProxy.proxy(new Object[] {parcel}, this, quickRedirect, false, 2551, new Class[] {Parcel.class}, TopicSamples.class);
                if (proxy.isSupported) return (TopicSamples) proxy.result;

                return new TopicSamples(parcel);
            }

            public TopicSamples[] createEntityArray(int i) {

                return new TopicSamples[i];
            }
        };

        public TopicSamples() {
        }

        public TopicSamples(Parcel in) {
            // Reads in the same order that writeToParcel writes: the string list first, then url.
            // Reordering either side would misalign the fields. A null list written by
            // writeStringList is read back as null by createStringArrayList, not as an empty list.
            texts = in.createStringArrayList();
            url = in.readString();
        }

        public List<String> texts;
        public String url;

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // A supported redirect replaces the whole write, so neither texts nor url is written.
            if (PatchProxy.proxy(new Object[] {dest, flags}, this, changeQuickRedirect, false, 2503, new Class[] {Parcel.class, Integer.class}, Void.class).isSupported) return;

            dest.writeStringList(this.texts);
            dest.writeString(this.url);
        }
    }
}
