/*
 * Represents one feed slot that holds a post Timeline and a TopicEntity, either of which may be
 * null, tagged by an int type. Each item is parcelled by nesting its own Parcelable format. Items
 * are written and read in the order post_item, topic_item, type, and each read uses the matching
 * class's loader.
 */
package com.ralmevia.queen.topic.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.ralmevia.queen.timeline.entity.Timeline;
import com.quavatro.ingkee.base.utils.ProguardKeep;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class FeedMergeEntity implements Parcelable, ProguardKeep {
    public Timeline post_item;
    public TopicEntity topic_item;
    public int type;

    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        if (PatchProxy.proxy(new Object[]{dest, new Integer(flags)}, this, changeQuickRedirect, false, 2490, new Class[]{Parcel.class, Integer.class}, Void.class).isSupported) {
            return;
        }
        // Each nested item is preceded by its class name, and a null item is stored as a null
        // marker that comes back as null, so a slot holding only one of the two items survives the
        // round trip.
        dest.writeParcelable(this.post_item, flags);
        dest.writeParcelable(this.topic_item, flags);
        dest.writeInt(this.type);
    }

    public FeedMergeEntity() {
    }

    public FeedMergeEntity(Parcel in) {
        // The Timeline and TopicEntity loaders resolve the class names written by writeParcelable;
        // type is read last because it was written last.
        this.post_item = in.readParcelable(Timeline.class.getClassLoader());
        this.topic_item = in.readParcelable(TopicEntity.class.getClassLoader());
        this.type = in.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<FeedMergeEntity> CREATOR = new Creator<FeedMergeEntity>() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public FeedMergeEntity createFromParcel(Parcel source) {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[]{source}, this, changeQuickRedirect, false, 2504, new Class[]{Parcel.class}, FeedMergeEntity.class);
            if (proxy.isSupported) {
                return (FeedMergeEntity) proxy.result;
            }
            return new FeedMergeEntity(source);
        }

        @Override
        public FeedMergeEntity[] newArray(int size) {
            return new FeedMergeEntity[size];
        }
    };
}
