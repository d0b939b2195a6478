/*
 * Response wrapper whose data is a TopicSamples, which holds a list of text strings and one url.
 * The outer writeToParcel nests TopicSamples through writeParcelable, and TopicSamples writes
 * texts and then url, which its Parcel constructor reads back in the same order. The outer Parcel
 * constructor uses the TopicSamples class loader so the nested class can be resolved when the
 * Parcel is unpacked.
 */
package com.wellara.assassin.topic.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.ralmevia.common.base.BaseEntity;
import com.quavatro.ingkee.base.utils.ProguardKeep;

import java.util.List;

public class TopicSamplesEntity extends BaseEntity implements Parcelable, ProguardKeep {

    public TopicSamples data;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Only data is written; state held by BaseEntity is not part of this Parcel.
        dest.writeParcelable(this.data, flags);
    }

    public TopicSamplesEntity() {

    }

    protected TopicSamplesEntity(Parcel in) {
        this.data = in.readParcelable(TopicSamples.class.getClassLoader());
    }

    public static final Parcelable.Creator<TopicSamplesEntity> CREATOR = new Parcelable.Creator<TopicSamplesEntity>() {
        public TopicSamplesEntity createFromParcel(Parcel in) {
            return new TopicSamplesEntity(in);
        }

        public TopicSamplesEntity[] newArray(int size) {
            return new TopicSamplesEntity[size];
        }
    };

    /**
     * Payload of the samples response, parcelable in its own right so it can be passed without the
     * wrapper.
     */
    public static class TopicSamples implements Parcelable, ProguardKeep {

        public static final Parcelable.Creator<TopicSamples> CREATOR = new Parcelable.Creator<TopicSamples>() {
            public TopicSamples createFromParcel(Parcel in) {
                return new TopicSamples(in);
            }

            public TopicSamples[] newArray(int size) {
                return new TopicSamples[size];
            }
        };
        public List<String> texts;
        public String url;

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // writeStringList records a null list as null, and createStringArrayList returns null
            // for it, so an absent texts list stays absent after the round trip.
            dest.writeStringList(this.texts);
            dest.writeString(this.url);
        }

        public TopicSamples() {
        }

        protected TopicSamples(Parcel in) {
            // Builds a new ArrayList of the strings, so the result can be changed without
            // affecting the Parcel.
            this.texts = in.createStringArrayList();
            this.url = in.readString();
        }
    }
}
