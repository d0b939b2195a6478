/*
 * Holds one reply to a topic and carries it between Android components as a Parcel. writeToParcel
 * and the Parcel constructor must handle the seven fields in the same order, because a Parcel has
 * no field names and is read back purely by position. CREATOR is the hook the framework calls to
 * rebuild an instance, and content travels as its own nested Parcelable.
 */
package com.wellara.assassin.topic.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.quavatro.ingkee.base.utils.ProguardKeep;

public class TopicReplyInfoEntity implements Parcelable, ProguardKeep {

    /**
     * Possible values for content_type.
     */
    public static final int TEXT = 0;
    public static final int VOICE = 1;
    public static final int GIG = 2;
    public static final int HI_TEXT = 3;
    public static final int HI_GIF = 4;

    public long reply_id;
    //话题内容
    public TopicContent content;
    //是否匿名
    public int anonymous;
    //内容类型，取值见上方常量
    public int content_type;
    //收到多少条消息
    public int msg_num;
    //创建时间
    public long create_time;
    //来源
    public int action_from;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order is the Parcel layout, so a new field must go in at the same position in the
        // Parcel constructor, or every later field is read from the wrong offset.
        dest.writeLong(this.reply_id);
        dest.writeParcelable(this.content, flags);
        dest.writeInt(this.anonymous);
        dest.writeInt(this.content_type);
        dest.writeInt(this.msg_num);
        dest.writeLong(this.create_time);
        dest.writeInt(this.action_from);
    }

    public static final Parcelable.Creator<TopicReplyInfoEntity> CREATOR = new Parcelable.Creator<TopicReplyInfoEntity>() {
        public TopicReplyInfoEntity createFromParcel(Parcel source) {
            return new TopicReplyInfoEntity(source);
        }

        public TopicReplyInfoEntity[] newArray(int size) {
            return new TopicReplyInfoEntity[size];
        }
    };

    public TopicReplyInfoEntity() {

    }

    protected TopicReplyInfoEntity(Parcel in) {
        this.reply_id = in.readLong();
        // TopicContent's class loader lets the nested object's class be found; a null content
        // written by writeParcelable reads back as null.
        this.content = in.readParcelable(TopicContent.class.getClassLoader());
        this.anonymous = in.readInt();
        this.content_type = in.readInt();
        this.msg_num = in.readInt();
        this.create_time = in.readLong();
        this.action_from = in.readInt();
    }
}
