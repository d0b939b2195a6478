/*
 * Parcelable configuration for a hot topic activity: ten string fields followed by a list of
 * TopicActivityDes. writeToParcel and the Parcel constructor walk the fields in the same fixed
 * order, and any new field must be added at the same position in both. CREATOR routes creation
 * through createEntity, where a PatchProxy redirect may take over.
 */
package com.ralmevia.queen.topic.entity.hot;

import android.os.Parcel;
import android.os.Parcelable;

import com.quavatro.ingkee.base.utils.ProguardKeep;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.List;

public class TopicHotConfigEntity implements Parcelable, ProguardKeep {
    public static ChangeQuickRedirect changeQuickRedirect;

    public String topic_content;
    public String topic_label;
    public String label_color;
    public String lable_description;
    public String image;
    public String thumbnail;
    public String bgimage;
    public String demo_topic;
    public String nav_bar_bg_color;
    public String flag_image;
    public List<TopicActivityDes> activity_des;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // When a patch redirect handles the call, none of the fields are written.
        if (PatchProxy.proxy(new Object[] {dest, flags}, this, changeQuickRedirect, false, 2541, new Class[] {Parcel.class, Integer.class}, Void.class).isSupported) return;

        // The ten strings are written in declaration order. The Parcel constructor reads them in
        // the same order, and nothing in the stream marks which string is which.
        dest.writeString(topic_content);
        dest.writeString(topic_label);
        dest.writeString(label_color);
        dest.writeString(lable_description);
        dest.writeString(image);
        dest.writeString(thumbnail);
        dest.writeString(bgimage);
        dest.writeString(demo_topic);
        dest.writeString(nav_bar_bg_color);
        dest.writeString(flag_image);
        // writeTypedList writes a count and then each TopicActivityDes through its own
        // writeToParcel. A null list is written as -1, and createTypedArrayList reads that back as
        // null.
        dest.writeTypedList(activity_des);
    }

    public static final Creator<TopicHotConfigEntity> CREATOR = new Creator<TopicHotConfigEntity>() {
        public static ChangeQuickRedirect quickRedirect;

        @Override
        public TopicHotConfigEntity createFromParcel(Parcel parcel) {
            return createEntity(parcel);
        }

        @Override
        public TopicHotConfigEntity[] newArray(int i) {
            return createEntityArray(i);
        }

        public TopicHotConfigEntity createEntity(Parcel parcel) {
            // A supported redirect's result replaces the normal construction from the Parcel.
            PatchProxyResult proxy = PatchProxy.proxy(new Object[] {parcel}, this, quickRedirect, false, 2539, new Class[] {Parcel.class}, TopicHotConfigEntity.class);
            if (proxy.isSupported) return (TopicHotConfigEntity) proxy.result;
            return new TopicHotConfigEntity(parcel);
        }

        public TopicHotConfigEntity[] createEntityArray(int i) {
            return new TopicHotConfigEntity[i];
        }
    };

    public TopicHotConfigEntity() {
    }

    public TopicHotConfigEntity(Parcel in) {
        topic_content = in.readString();
        topic_label = in.readString();
        label_color = in.readString();
        lable_description = in.readString();
        image = in.readString();
        thumbnail = in.readString();
        bgimage = in.readString();
        demo_topic = in.readString();
        nav_bar_bg_color = in.readString();
        flag_image = in.readString();
        // Read last because it is written last. TopicActivityDes.CREATOR builds each element, and
        // the result is a new ArrayList or null.
        activity_des = in.createTypedArrayList(TopicActivityDes.CREATOR);
    }
}
