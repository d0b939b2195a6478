/*
 * Holds a status flag and a count, and can be passed between components as a Parcelable.
 * isShowDialog is true only when status is 1; count is kept alongside it for callers to test.
 * writeToParcel and the Parcel constructor must handle status first and count second. If only one
 * side changes its order, the two ints swap on the way back.
 */
package com.ralmevia.queen.profile.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.quavatro.ingkee.base.utils.ProguardKeep;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

/**
 * 选中大于等于1个，根据status判断是否加载接口 status=1 加载接口 否则不加载接口
 * 接口返回count 大于0显示dialog
 */
public class FaceGoldCountConfig implements Parcelable, ProguardKeep {
    public static ChangeQuickRedirect changeQuickRedirect;

    public int status;
    public int count;

    /**
     * Example: status 1 returns true, while status 0 or 2 returns false, whatever count holds.
     */
    public boolean isShowDialog() {
        return status == 1;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        if (PatchProxy.proxy(new Object[]{dest, flags}, this, changeQuickRedirect, false, 3661, new Class[]{Parcel.class, Integer.class}, Void.class).isSupported) {
            return;
        }
        // Written as status then count, which is the order the Parcel constructor reads them back.
        dest.writeInt(this.status);
        dest.writeInt(this.count);
    }

    /**
     * The no-argument constructor leaves status and count at 0, so isShowDialog returns false.
     */
    public FaceGoldCountConfig() {
    }

    public FaceGoldCountConfig(Parcel in) {
        this.status = in.readInt();
        this.count = in.readInt();
    }

    /**
     * The platform looks up this creator by the field name CREATOR. It rebuilds each instance
     * through the Parcel constructor and sizes arrays through newArray.
     */
    public static final Parcelable.Creator<FaceGoldCountConfig> CREATOR = new Parcelable.Creator<FaceGoldCountConfig>() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public FaceGoldCountConfig createFromParcel(Parcel source) {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[]{source}, this, changeQuickRedirect, false, 3669, new Class[]{Parcel.class}, FaceGoldCountConfig.class);
            if (proxy.isSupported) {
                return (FaceGoldCountConfig) proxy.result;
            }
            return new FaceGoldCountConfig(source);
        }

        @Override
        public FaceGoldCountConfig[] newArray(int size) {
            return new FaceGoldCountConfig[size];
        }
    };
}
