/*
 * Carries a cat status and two int counters, and sends them through Android Parcels. writeToParcel
 * writes cat_status, register_user_count and catch_num, and the Parcel constructor, used by
 * CREATOR, reads them back in that exact order.
 */
package com.ralmevia.queen.voice_connection.love_cat.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.quavatro.ingkee.base.utils.ProguardKeep;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class CatInfo implements Parcelable,ProguardKeep {
    public static ChangeQuickRedirect changeQuickRedirect;


    /**
     * Values for cat_status; NERVER_OPEN, 0, is also what a new CatInfo holds before any field is
     * set.
     */
    public static final int NERVER_OPEN = 0;
    public static final int OPEN_ING = 1;   //进行中
    public static final int CLOSE = 2;  //当前时段内已结束
    public int cat_status;  //猫咪状态

    public int register_user_count;
    public int catch_num;  //抓到的主播数


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        if (PatchProxy.proxy(new Object[]{dest, new Integer(flags)}, this, changeQuickRedirect, false, 5771, new Class[]{Parcel.class, Integer.class}, Void.class).isSupported) {
            return;
        }
        // The write order must match the reads in CatInfo(Parcel); swapping two writes would
        // silently swap the values on the other side.
        dest.writeInt(this.cat_status);
        dest.writeInt(this.register_user_count);
        dest.writeInt(this.catch_num);
    }

    public CatInfo() {
    }

    public CatInfo(Parcel in) {
        this.cat_status = in.readInt();
        this.register_user_count = in.readInt();
        this.catch_num = in.readInt();
    }

    public static final Creator<CatInfo> CREATOR = new Creator<CatInfo>() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public CatInfo createFromParcel(Parcel in) {
            // A patch installed through Robust may return the object; if not, the Parcel
            // constructor reads it.
            PatchProxyResult result = PatchProxy.proxy(new Object[]{in}, this, changeQuickRedirect, false, 5772, new Class[]{Parcel.class}, CatInfo.class);
            if (result.isSupported) {
                return (CatInfo) result.result;
            }
            return new CatInfo(in);
        }

        @Override
        public CatInfo[] newArray(int size) {
            return new CatInfo[size];
        }
    };
}
