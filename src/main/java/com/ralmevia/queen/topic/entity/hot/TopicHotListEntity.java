/*
 * Parcelable hot topic list item: numbers and image links, an activity_config, and a list of
 * TopicRecEntity topics. writeToParcel and the Parcel constructor must stay aligned field by
 * field. activity_config is written as a self-describing Parcelable, while topics is a typed list
 * rebuilt with TopicRecEntity.CREATOR. CREATOR goes through createEntity, where a PatchProxy
 * redirect may supply the object. The deprecated create method fills a given item with generated
 * sample topics.
 */
package com.ralmevia.queen.topic.entity.hot;

import android.os.Parcel;
import android.os.Parcelable;

import com.ralmevia.common.user.QueenUserManager;
import com.ralmevia.queen.topic.entity.TopicEntity;
import com.ralmevia.queen.topic.entity.TopicRecEntity;
import com.quavatro.ingkee.base.utils.ProguardKeep;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.ArrayList;
import java.util.List;

public class TopicHotListEntity implements Parcelable, ProguardKeep {
    public static ChangeQuickRedirect changeQuickRedirect;

    public int type;
    public long activity_id;
    public int join_num;
    public int topic_sum;
    public String img_url;
    public String img_link_url;

    public TopicHotConfigEntity activity_config;
    public List<TopicRecEntity> topics;

    /**
     * Named constant with value 1 for type. This class stores type as received and does not
     * compare it against this constant.
     */
    public static final int IMAGE_TYPE = 1;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Returns early, writing nothing, when a patch redirect handles the call.
        if (PatchProxy.proxy(new Object[] {dest, flags}, this, changeQuickRedirect, false, 2536, new Class[] {Parcel.class, Integer.class}, Void.class).isSupported) return;

        dest.writeInt(this.type);
        dest.writeLong(this.activity_id);
        dest.writeInt(this.join_num);
        dest.writeInt(this.topic_sum);
        dest.writeString(this.img_url);
        dest.writeString(this.img_link_url);
        // writeParcelable records the class name, so the reader needs a class loader.
        // writeTypedList does not, which is why the constructor passes TopicRecEntity.CREATOR
        // instead.
        dest.writeParcelable(this.activity_config, flags);
        dest.writeTypedList(this.topics);
    }

    public static final Creator<TopicHotListEntity> CREATOR = new Creator<TopicHotListEntity>() {

        public static ChangeQuickRedirect quickRedirect;

        @Override
        public TopicHotListEntity createFromParcel(Parcel parcel) {
            return createEntity(parcel);
        }

        @Override
        public TopicHotListEntity[] newArray(int i) {
            return createEntityArray(i);
        }

        public TopicHotListEntity createEntity(Parcel parcel) {
            // The redirect's result is used when supported; otherwise the Parcel constructor reads
            // the item.
            PatchProxyResult proxy = PatchProxy.proxy(new Object[] {parcel}, this, quickRedirect, false, 2537, new Class[] {Parcel.class}, TopicHotListEntity.class);
            if (proxy.isSupported) return (TopicHotListEntity) proxy.result;

            return new TopicHotListEntity(parcel);
        }

        public TopicHotListEntity[] createEntityArray(int i) {

            return new TopicHotListEntity[i];
        }
    };

    public TopicHotListEntity() {
    }

    public TopicHotListEntity(Parcel in) {
        this.type = in.readInt();
        this.activity_id = in.readLong();
        this.join_num = in.readInt();
        this.topic_sum = in.readInt();
        this.img_url = in.readString();
        this.img_link_url = in.readString();
        // Uses TopicHotConfigEntity's class loader to resolve the nested object, and yields null
        // if null was written.
        this.activity_config = in.readParcelable(TopicHotConfigEntity.class.getClassLoader());
        // Rebuilds the list with TopicRecEntity.CREATOR. A list written as null comes back null.
        this.topics = in.createTypedArrayList(TopicRecEntity.CREATOR);
    }

    //test data
    @Deprecated
    public void create(TopicHotListEntity item) {
        // Fills the item passed in, not this instance. Any existing topics are replaced by a new
        // list of 50 generated entries.
        item.topics = new ArrayList<>();
        for (int i = 0; i < 50; i++) {
            TopicRecEntity data = new TopicRecEntity();
            // Every entry gets the current user info from QueenUserManager and a new TopicEntity
            // whose location, week_day, weather and content are the same fixed sample strings.
            data.user_info = QueenUserManager.getInstance().getUserInfo();
            data.topic_info = new TopicEntity();
            data.topic_info.location = "北京";
            data.topic_info.week_day = "星期六";
            data.topic_info.weather = "晴 18c";
            data.topic_info.content = "今年当地会开展什么有意思的文化活动？有什么自然奇观让我们非去不可？有没有新的面孔，以免和往年评选重复？";
            item.topics.add(data);
        }
    }
}
