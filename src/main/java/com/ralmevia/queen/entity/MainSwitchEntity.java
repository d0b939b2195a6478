/*
 * Holds main-page switches whose defaults apply until something overrides them: newStyle starts
 * true and default_tab starts as DISCOVERY. Each boolean is parcelled as one byte, 1 for true and
 * 0 for false, and default_tab is written between the second and third bytes. The Parcel
 * constructor reads the same sequence, and any nonzero byte becomes true.
 */
package com.ralmevia.queen.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.quavatro.ingkee.base.utils.ProguardKeep;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class MainSwitchEntity implements Parcelable, ProguardKeep {
    //返回主页默认的tab页
    public static final String FEED = "feed";
    /**
     * FEED, DISCOVERY and MINE are the three tab name constants; DISCOVERY is the only one used in
     * this class, as default_tab's initial value.
     */
    public static final String DISCOVERY = "discovery";
    public static final String MINE = "mine";
    public static ChangeQuickRedirect changeQuickRedirect;

    //是否开启千聊
    public boolean limit;
    //是否开启新的feed页面
    public boolean newStyle = true;
    //默认主页的tab页
    public String default_tab = DISCOVERY;
    public boolean remove_topic_tab;
    public boolean task_switch;

    public static final Creator<MainSwitchEntity> CREATOR = new Creator<MainSwitchEntity>() {
        @Override
        public MainSwitchEntity createFromParcel(Parcel in) {
            PatchProxyResult result = PatchProxy.proxy(new Object[]{in}, this, changeQuickRedirect, false, 1729, new Class[]{Parcel.class}, MainSwitchEntity.class);
            if (result.isSupported) {
                return (MainSwitchEntity) result.result;
            }
            return new MainSwitchEntity(in);
        }

        @Override
        public MainSwitchEntity[] newArray(int size) {
            return new MainSwitchEntity[size];
        }
    };


    public MainSwitchEntity() {
    }

    public MainSwitchEntity(Parcel in) {
        // The Parcel constructor overwrites the field defaults, so a rebuilt object keeps whatever
        // the sender held, including a false newStyle or a null default_tab.
        limit =  in.readByte() != 0;
        newStyle =  in.readByte() != 0;
        default_tab = in.readString();
        remove_topic_tab = in.readByte() != 0;
        task_switch = in.readByte() != 0;
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        if (PatchProxy.proxy(new Object[]{parcel, new Integer(i)}, this, changeQuickRedirect, false, 1749, new Class[]{Parcel.class, Integer.class}, Void.class).isSupported) {
            return;
        }
        // The write order is limit, newStyle, default_tab, remove_topic_tab, task_switch; a new
        // flag must go into the same slot in the Parcel constructor.
        parcel.writeByte((byte) (limit ? 1 : 0));
        parcel.writeByte((byte) (newStyle ? 1 : 0));
        parcel.writeString(default_tab);
        parcel.writeByte((byte) (remove_topic_tab ? 1 : 0));
        parcel.writeByte((byte) (task_switch ? 1 : 0));
    }
}
