/*
 * Describes a matched voice call: its call id, push and pull stream addresses, start time, allowed
 * talk time, follow relation and peer id. As a Parcelable it can pass between Android components.
 * writeToParcel and the Parcel constructor must handle the same fields in exactly the same order
 * and with the same types.
 */
package com.wellara.assassin.voice_connection.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.ralmevia.common.base.BaseEntity;
import com.quavatro.ingkee.base.utils.ProguardKeep;

public class LinkInfo extends BaseEntity implements Parcelable, ProguardKeep {

    /**
     * 匹配结束后返回的 call id
     */
    public long call_id;
    /**
     * p2p推流地址
     */
    public String publish_addr;
    /**
     * p2p 拉流地址
     */
    public String stream_addr;
    /**
     * 开始时间
     */
    public long start_time;
    /**
     * 可以通话的时间
     */
    public int count_down;
    /**
     * 关注关系
     */
    public int relation;
    /**
     * 分配到的 peer_id
     */
    public int peer_id;


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This field order is the parcel format, and the Parcel constructor reads the values back
        // in the same sequence. A new field has to go in at the same position in both methods, or
        // every later value is read wrongly.
        dest.writeLong(this.call_id);
        dest.writeString(this.publish_addr);
        dest.writeString(this.stream_addr);
        dest.writeLong(this.start_time);
        dest.writeInt(this.count_down);
        dest.writeInt(this.relation);
        dest.writeInt(this.peer_id);
    }

    public LinkInfo() {
    }

    protected LinkInfo(Parcel in) {
        this.call_id = in.readLong();
        this.publish_addr = in.readString();
        this.stream_addr = in.readString();
        this.start_time = in.readLong();
        this.count_down = in.readInt();
        this.relation = in.readInt();
        this.peer_id = in.readInt();
    }

    /**
     * Rebuilds instances through the Parcel constructor, while newArray only allocates empty
     * slots.
     */
    public static final Parcelable.Creator<LinkInfo> CREATOR = new Parcelable.Creator<LinkInfo>() {
        @Override
        public LinkInfo createFromParcel(Parcel source) {
            return new LinkInfo(source);
        }

        @Override
        public LinkInfo[] newArray(int size) {
            return new LinkInfo[size];
        }
    };
}
