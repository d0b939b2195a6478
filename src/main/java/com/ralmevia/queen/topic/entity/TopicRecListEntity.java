/*
 * Wraps the list of TopicRecEntity feed items so it can be parcelled as one object. The whole list
 * goes out through writeTypedList and comes back through TopicRecEntity.CREATOR.
 */
package com.ralmevia.queen.topic.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.quavatro.ingkee.base.utils.ProguardKeep;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.List;

public class TopicRecListEntity implements Parcelable, ProguardKeep {
    public static ChangeQuickRedirect changeQuickRedirect;
    public static final Parcelable.Creator<TopicRecListEntity> CREATOR = new Parcelable.Creator<TopicRecListEntity>() {
        public static ChangeQuickRedirect changeQuickRedirect;

        public TopicRecListEntity createFromParcel(Parcel source) {
            PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{source}, this, changeQuickRedirect, false, 2493, new Class[]{Parcel.class}, TopicRecListEntity.class);
            return patchProxyResult.isSupported ? (TopicRecListEntity) patchProxyResult.result : new TopicRecListEntity(source);
        }

        public TopicRecListEntity[] newArray(int size) {
            return new TopicRecListEntity[size];
        }
    };
    public List<TopicRecEntity> list;

    public TopicRecListEntity() {
    }

    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel dest, int flags) {
        if (!PatchProxy.proxy(new Object[]{dest, Integer.valueOf(flags)}, this, changeQuickRedirect, false, 2527, new Class[]{Parcel.class, Integer.class}, Void.class).isSupported) {
            // Writes the list size followed by each element's own writeToParcel output. A null
            // list is written as size -1 and rebuilt as null, and an empty list is rebuilt empty.
            dest.writeTypedList(this.list);
        }
    }

    /**
     * createTypedArrayList calls TopicRecEntity.CREATOR once per element, so each item is rebuilt
     * by that class's Parcel constructor.
     */
    public TopicRecListEntity(Parcel in) {
        this.list = in.createTypedArrayList(TopicRecEntity.CREATOR);
    }
}
