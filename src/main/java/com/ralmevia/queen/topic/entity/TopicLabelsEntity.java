/*
 * Holds a label's text, its text and background colours as strings, and an icon URL, and makes
 * them Parcelable. writeToParcel writes the four strings in the order text, text_color, bg_color,
 * icon_url, and the Parcel constructor, reached through CREATOR, reads them back in that same
 * order. Any of them may be null and will be read back as null.
 */
package com.ralmevia.queen.topic.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.quavatro.ingkee.base.utils.ProguardKeep;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class TopicLabelsEntity implements Parcelable, ProguardKeep {
    public static ChangeQuickRedirect changeQuickRedirect;

    public String text;
    public String text_color;
    public String bg_color;
    public String icon_url;

    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel parcel, int i) {
        // When the patch hook handles the call, no strings are written.
        if (PatchProxy.proxy(new Object[]{parcel, new Integer(i)}, this, changeQuickRedirect, false, 2535, new Class[]{Parcel.class, Integer.class}, Void.class).isSupported) {
            return;
        }
        parcel.writeString(this.text);
        parcel.writeString(this.text_color);
        parcel.writeString(this.bg_color);
        parcel.writeString(this.icon_url);
    }

    public TopicLabelsEntity() {
    }

    /**
     * Order must match writeToParcel exactly, since strings carry no field names in the parcel.
     */
    public TopicLabelsEntity(Parcel parcel) {
        this.text = parcel.readString();
        this.text_color = parcel.readString();
        this.bg_color = parcel.readString();
        this.icon_url = parcel.readString();
    }

    public static final Creator<TopicLabelsEntity> CREATOR = new Creator<TopicLabelsEntity>() {
        public static ChangeQuickRedirect changeQuickRedirect;

        public TopicLabelsEntity createFromParcel(Parcel parcel) {
            // A patch may return its own instance; otherwise the Parcel constructor does the
            // reading.
            PatchProxyResult result = PatchProxy.proxy(new Object[]{parcel}, this, changeQuickRedirect, false, 2484, new Class[]{Parcel.class}, TopicLabelsEntity.class);
            if (result.isSupported) {
                return (TopicLabelsEntity) result.result;
            }
            return new TopicLabelsEntity(parcel);
        }

        public TopicLabelsEntity[] newArray(int i) {
            // Returns i null slots via allocArray.
            return allocArray(i);
        }

        public TopicLabelsEntity[] allocArray(int i) {
            return new TopicLabelsEntity[i];
        }
    };
}
