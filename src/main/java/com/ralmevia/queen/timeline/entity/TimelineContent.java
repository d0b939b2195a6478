/*
 * Holds a post's body: a list of images and a text string, carried through a Parcel. The image
 * list is written first as typed entries, each through ImageEntity's own writeToParcel, and the
 * text follows; the Parcel constructor reads them back in the same order. CREATOR decodes through
 * that constructor unless the patch proxy returns a result.
 */
package com.ralmevia.queen.timeline.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.quavatro.ingkee.base.utils.ProguardKeep;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.List;

public class TimelineContent implements Parcelable, ProguardKeep {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * 图片内容
     */
    public List<ImageEntity> images;

    /**
     * 文本内容
     */
    public String text;

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        if (PatchProxy.proxy(new Object[]{dest, new Integer(flags)}, this, changeQuickRedirect, false, 4542, new Class[]{Parcel.class, Integer.class}, Void.class).isSupported) {
            return;
        }
        // The images must come before the text; reading the string first would misread the list's
        // count and entries.
        dest.writeTypedList(images);
        dest.writeString(text);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public TimelineContent() {
    }

    public TimelineContent(Parcel in) {
        // Each image is rebuilt by ImageEntity.CREATOR, and a list written as null comes back as
        // null rather than as an empty list.
        this.images = in.createTypedArrayList(ImageEntity.CREATOR);
        this.text = in.readString();
    }

    public static final Creator<TimelineContent> CREATOR = new Creator<TimelineContent>() {
        public static ChangeQuickRedirect patchRedirect;

        @Override
        public TimelineContent createFromParcel(Parcel source) {
            // A supported patch result is used as the decoded object; otherwise decoding falls
            // through to the Parcel constructor.
            PatchProxyResult result = PatchProxy.proxy(new Object[]{source}, this, patchRedirect, false, 4539, new Class[]{Parcel.class}, TimelineContent.class);
            if (result.isSupported) {
                return (TimelineContent) result.result;
            }
            return new TimelineContent(source);
        }

        @Override
        public TimelineContent[] newArray(int size) {
            return new TimelineContent[size];
        }
    };

}
