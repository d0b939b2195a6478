/*
 * Call connection details that can travel between Android components in a Parcel. writeToParcel
 * writes the nine fields in a fixed order, and the Parcel constructor, which CREATOR calls, reads
 * them back in the same order. Adding, removing or reordering a field means changing both sides
 * together, or every later value is read from the wrong slot. The no-argument constructor leaves
 * show_coin_tip at 0 and the other fields at their Java defaults.
 */
package com.ralmevia.queen.voice_connection.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.ralmevia.common.base.BaseEntity;
import com.quavatro.ingkee.base.utils.ProguardKeep;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

/**
 * 交友中心 连线信息
 */

public class LinkInfo extends BaseEntity implements Parcelable, ProguardKeep {
    public static ChangeQuickRedirect changeQuickRedirect;

    public long call_id;    //此次通话的唯一id
    public String publish_addr; //推流地址，用于将本端的声音传递给对端
    public String stream_addr;  //拉流地址，用于使对端的声音到达本端
    public long start_time; //聊天起始时间戳
    public int count_down;  //本次通话的倒计时时长
    public int relation;    //通话关系类型
    public int peer_id; //目的用户id
    public String coin_num; //消耗app币数量
    public int show_coin_tip = 0;   //1显示充值tip，0不显示

    public LinkInfo() {
    }

    /**
     * Reads long, String, String, long, int, int, int, String, int, mirroring writeToParcel
     * exactly; a mismatch shifts every following read.
     */
    public LinkInfo(Parcel in) {
        this.call_id = in.readLong();
        this.publish_addr = in.readString();
        this.stream_addr = in.readString();
        this.start_time = in.readLong();
        this.count_down = in.readInt();
        this.relation = in.readInt();
        this.peer_id = in.readInt();
        this.coin_num = in.readString();
        this.show_coin_tip = in.readInt();
    }

    public static final Creator<LinkInfo> CREATOR = new Creator<LinkInfo>() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public LinkInfo createFromParcel(Parcel in) {
            // A patch that reports support supplies the object; otherwise a new LinkInfo is built
            // from the Parcel.
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{in}, this, changeQuickRedirect, false, 5728, new Class[]{Parcel.class}, LinkInfo.class);
            if (proxyResult.isSupported) {
                return (LinkInfo) proxyResult.result;
            } else {
                return new LinkInfo(in);
            }
        }

        @Override
        public LinkInfo[] newArray(int size) {
            // Returns an array of the requested size filled with nulls.
            return new LinkInfo[size];
        }
    };

    @Override
    public int describeContents() {
        // 0 means no special contents such as file descriptors are flattened into the Parcel.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // If a patch takes over, the method returns before writing anything, so that patch has to
        // write the same layout the constructor reads.
        if (PatchProxy.proxy(new Object[]{dest, flags}, this, changeQuickRedirect, false, 5733, new Class[]{Parcel.class, Integer.class}, Void.class).isSupported) {
            return;
        }
        dest.writeLong(this.call_id);
        dest.writeString(this.publish_addr);
        dest.writeString(this.stream_addr);
        dest.writeLong(this.start_time);
        dest.writeInt(this.count_down);
        dest.writeInt(this.relation);
        dest.writeInt(this.peer_id);
        dest.writeString(this.coin_num);
        dest.writeInt(this.show_coin_tip);
    }
}
