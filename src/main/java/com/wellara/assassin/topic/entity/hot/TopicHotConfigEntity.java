/*
 * Display settings for a topic activity: texts, a label and its colour, several image strings, a
 * bar colour and a list of TopicActivityDes descriptions. writeToParcel writes the ten strings and
 * then the list, and the Parcel constructor reads them back in exactly that order, since the
 * Parcel is read by position. Each list element is written and rebuilt through TopicActivityDes's
 * own writeToParcel and CREATOR.
 */
package com.wellara.assassin.topic.entity.hot;

import android.os.Parcel;
import android.os.Parcelable;

import com.quavatro.ingkee.base.utils.ProguardKeep;

import java.util.List;

public class TopicHotConfigEntity implements Parcelable, ProguardKeep {

    public String topic_content;

    public String topic_label;

    public String label_color;

    public String lable_description;

    public String image;

    public String thumbnail;

    public String bgimage;

    public String demo_topic;

    public String nav_bar_bg_color;

    // 标识图片
    public String flag_image;

    // 活动介绍
    public List<TopicActivityDes> activity_des;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Strings are written in this fixed order, and each must match the matching readString in
        // the Parcel constructor.
        dest.writeString(this.topic_content);
        dest.writeString(this.topic_label);
        dest.writeString(this.label_color);
        dest.writeString(this.lable_description);
        dest.writeString(this.image);
        dest.writeString(this.thumbnail);
        dest.writeString(this.bgimage);
        dest.writeString(this.demo_topic);
        dest.writeString(this.nav_bar_bg_color);
        dest.writeString(this.flag_image);
        // writeTypedList writes a count followed by each element; a null list writes -1, which
        // createTypedArrayList turns back into null.
        dest.writeTypedList(this.activity_des);
    }

    public TopicHotConfigEntity() {
    }

    protected TopicHotConfigEntity(Parcel in) {
        this.topic_content = in.readString();
        this.topic_label = in.readString();
        this.label_color = in.readString();
        this.lable_description = in.readString();
        this.image = in.readString();
        this.thumbnail = in.readString();
        this.bgimage = in.readString();
        this.demo_topic = in.readString();
        this.nav_bar_bg_color = in.readString();
        this.flag_image = in.readString();
        // Needs TopicActivityDes.CREATOR to rebuild each element, and returns a new ArrayList.
        this.activity_des = in.createTypedArrayList(TopicActivityDes.CREATOR);
    }

    public static final Parcelable.Creator<TopicHotConfigEntity> CREATOR = new Parcelable.Creator<TopicHotConfigEntity>() {
        public TopicHotConfigEntity createFromParcel(Parcel in) {
            return new TopicHotConfigEntity(in);
        }

        public TopicHotConfigEntity[] newArray(int size) {
            return new TopicHotConfigEntity[size];
        }
    };
}
