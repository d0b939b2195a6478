/*
 * Describes a hot topic list or activity: its type, participant and topic counts, an image and its
 * link, an activity id, the activity's display config and the list of recommended topics.
 * writeToParcel and the Parcel constructor share one field order, which differs from the
 * declaration order. create fills a given entity with fixed sample topics.
 */
package com.wellara.assassin.topic.entity.hot;

import android.os.Parcel;
import android.os.Parcelable;

import com.ralmevia.common.user.QueenUserManager;
import com.wellara.assassin.topic.entity.TopicEntity;
import com.wellara.assassin.topic.entity.TopicRecEntity;
import com.quavatro.ingkee.base.utils.ProguardKeep;

import java.util.ArrayList;
import java.util.List;

public class TopicHotListEntity implements Parcelable, ProguardKeep {

    /**
     * Named value for type; no other type value is named here.
     */
    public static final int IMAGE_TYPE = 1;

    public int type;
    //参与人数
    public int join_num;
    //话题总数
    public int topic_sum;

    public String img_url;
    //跳转链接
    public String img_link_url;

    public long activity_id;

    public TopicHotConfigEntity activity_config;

    public List<TopicRecEntity> topics;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // activity_id is written second, straight after type, even though it is declared later;
        // the constructor reads it second too, and only this shared order matters.
        dest.writeInt(this.type);
        dest.writeLong(this.activity_id);
        dest.writeInt(this.join_num);
        dest.writeInt(this.topic_sum);
        dest.writeString(this.img_url);
        dest.writeString(this.img_link_url);
        // The nested config is written with its class name, so readParcelable can rebuild it; null
        // comes back as null.
        dest.writeParcelable(this.activity_config, flags);
        dest.writeTypedList(this.topics);
    }

    public TopicHotListEntity() {
    }

    protected TopicHotListEntity(Parcel in) {
        this.type = in.readInt();
        this.activity_id = in.readLong();
        this.join_num = in.readInt();
        this.topic_sum = in.readInt();
        this.img_url = in.readString();
        this.img_link_url = in.readString();
        this.activity_config = in.readParcelable(TopicHotConfigEntity.class.getClassLoader());
        // createTypedArrayList relies on TopicRecEntity.CREATOR to rebuild each element written by
        // writeTypedList.
        this.topics = in.createTypedArrayList(TopicRecEntity.CREATOR);
    }

    /**
     * Replaces the argument's topics, not this object's, with 50 new TopicRecEntity items. Each
     * one gets the current user's info from QueenUserManager and a new TopicEntity with the same
     * fixed location, weekday, weather and content text, and any list already there is discarded.
     */
    @Deprecated
    public void create(TopicHotListEntity entity) {
        entity.topics = new ArrayList<>();
        for (int i = 0; i < 50; i++) {
            TopicRecEntity recEntity = new TopicRecEntity();
            recEntity.user_info = QueenUserManager.getInstance().getUserInfo();
            recEntity.topic_info = new TopicEntity();
            recEntity.topic_info.location = "北京";
            recEntity.topic_info.week_day = "星期六";
            recEntity.topic_info.weather = "晴 18c";
            recEntity.topic_info.content = "今年当地会开展什么有意思的文化活动？有什么自然奇观让我们非去不可？有没有新的面孔，以免和往年评选重复？";
            entity.topics.add(recEntity);
        }
    }

    public static final Parcelable.Creator<TopicHotListEntity> CREATOR = new Parcelable.Creator<TopicHotListEntity>() {
        public TopicHotListEntity createFromParcel(Parcel in) {
            return new TopicHotListEntity(in);
        }

        public TopicHotListEntity[] newArray(int size) {
            return new TopicHotListEntity[size];
        }
    };
}
