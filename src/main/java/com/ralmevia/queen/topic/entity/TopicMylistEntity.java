/*
 * Holds one page of topic items: a paging flag, three counts, an anonymous portrait string and a
 * list of TopicEntity, all parcelled in a fixed order. The list travels as a typed list, so the
 * Parcel constructor relies on TopicEntity.CREATOR to rebuild each element.
 */
package com.ralmevia.queen.topic.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.quavatro.ingkee.base.utils.ProguardKeep;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.List;

public class TopicMylistEntity implements Parcelable, ProguardKeep {
    public static ChangeQuickRedirect changeQuickRedirect;
    public static final Parcelable.Creator<TopicMylistEntity> CREATOR = new Parcelable.Creator<TopicMylistEntity>() {
        public static ChangeQuickRedirect changeQuickRedirect;

        public TopicMylistEntity createFromParcel(Parcel source) {
            PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{source}, this, changeQuickRedirect, false, 2544, new Class[]{Parcel.class}, TopicMylistEntity.class);
            return patchProxyResult.isSupported ? (TopicMylistEntity) patchProxyResult.result : new TopicMylistEntity(source);
        }

        public TopicMylistEntity[] newArray(int size) {
            return new TopicMylistEntity[size];
        }
    };
    public int is_last_page;
    public int all_count;
    public int all_reply_count;
    public String anonymous_portrait;
    public List<TopicEntity> list;

    public TopicMylistEntity() {
    }

    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel dest, int flags) {
        if (!PatchProxy.proxy(new Object[]{dest, Integer.valueOf(flags)}, this, changeQuickRedirect, false, 2506, new Class[]{Parcel.class, Integer.class}, Void.class).isSupported) {
            dest.writeInt(this.is_last_page);
            dest.writeInt(this.all_count);
            dest.writeInt(this.all_reply_count);
            dest.writeString(this.anonymous_portrait);
            // writeTypedList first records the size, or -1 for a null list, and
            // createTypedArrayList reads that size back. A null list therefore stays null and an
            // empty list stays empty.
            dest.writeTypedList(this.list);
        }
    }

    /**
     * Must read the three ints, the string and the list in the same order writeToParcel writes
     * them; adding a field on one side only would shift every later read.
     */
    public TopicMylistEntity(Parcel in) {
        this.is_last_page = in.readInt();
        this.all_count = in.readInt();
        this.all_reply_count = in.readInt();
        this.anonymous_portrait = in.readString();
        this.list = in.createTypedArrayList(TopicEntity.CREATOR);
    }
}
