/*
 * A title and content text pair that can be passed as a Parcel; TopicHotConfigEntity keeps a list
 * of these in activity_des.
 */
package com.wellara.assassin.topic.entity.hot;

import android.os.Parcel;
import android.os.Parcelable;

import com.quavatro.ingkee.base.utils.ProguardKeep;

public class TopicActivityDes implements Parcelable, ProguardKeep {
    public String title;
    public String content;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // title is written before content, and the Parcel constructor reads them in that order;
        // null strings come back as null.
        dest.writeString(this.title);
        dest.writeString(this.content);
    }

    public TopicActivityDes() {

    }

    protected TopicActivityDes(Parcel in) {
        this.title = in.readString();
        this.content = in.readString();
    }

    /**
     * Used by TopicHotConfigEntity's createTypedArrayList to build each list element.
     */
    public static final Parcelable.Creator<TopicActivityDes> CREATOR = new Parcelable.Creator<TopicActivityDes>() {
        public TopicActivityDes createFromParcel(Parcel in) {
            return new TopicActivityDes(in);
        }

        public TopicActivityDes[] newArray(int size) {
            return new TopicActivityDes[size];
        }
    };

}
